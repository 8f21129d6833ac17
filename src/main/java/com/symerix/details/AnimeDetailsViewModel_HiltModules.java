package com.symerix.details;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Registers AnimeDetailsViewModel under its fully qualified class name in both the map and the key
 * set.
 */
public final class AnimeDetailsViewModel_HiltModules {
  private AnimeDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must stay identical to the string returned by KeyModule.provide, since both refer
     * to one view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.symerix.details.AnimeDetailsViewModel")
    public abstract ViewModel binds(AnimeDetailsViewModel animeDetailsViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.symerix.details.AnimeDetailsViewModel";
    }
  }
}
