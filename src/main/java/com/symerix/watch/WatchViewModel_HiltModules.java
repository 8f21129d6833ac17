package com.symerix.watch;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WatchViewModel_HiltModules {
  private WatchViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key has to equal the string KeyModule.provide returns; renaming the class requires
     * updating both literals together.
     */
    @Binds
    @IntoMap
    @StringKey("com.symerix.watch.WatchViewModel")
    public abstract ViewModel binds(WatchViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must stay identical to the StringKey on BindsModule.binds.
      return "com.symerix.watch.WatchViewModel";
    }
  }
}
