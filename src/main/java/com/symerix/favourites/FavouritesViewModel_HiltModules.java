package com.symerix.favourites;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Registers FavouritesViewModel under its fully qualified class name in both the map and the key
 * set.
 */
public final class FavouritesViewModel_HiltModules {
  private FavouritesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must match the string returned by KeyModule.provide, or the two registrations will
     * disagree.
     */
    @Binds
    @IntoMap
    @StringKey("com.symerix.favourites.FavouritesViewModel")
    public abstract ViewModel binds(FavouritesViewModel favouritesViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.symerix.favourites.FavouritesViewModel";
    }
  }
}
