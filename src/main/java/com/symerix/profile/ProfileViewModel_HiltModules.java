package com.symerix.profile;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Registers ProfileViewModel under its fully qualified class name in both the map and the key set.
 */
public final class ProfileViewModel_HiltModules {
  private ProfileViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must match the string returned by KeyModule.provide, or the map entry and the set
     * entry will disagree.
     */
    @Binds
    @IntoMap
    @StringKey("com.symerix.profile.ProfileViewModel")
    public abstract ViewModel binds(ProfileViewModel profileViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.symerix.profile.ProfileViewModel";
    }
  }
}
