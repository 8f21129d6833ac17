package com.symerix.auth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Pairs a map binding from the class-name key to AuthViewModel with a set entry holding the same
 * key.
 */
public final class AuthViewModel_HiltModules {
  private AuthViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key string must match the KeyModule string exactly or the lookup by name finds
     * nothing.
     */
    @Binds
    @IntoMap
    @StringKey("com.symerix.auth.AuthViewModel")
    public abstract ViewModel binds(AuthViewModel authViewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.symerix.auth.AuthViewModel";
    }
  }
}
