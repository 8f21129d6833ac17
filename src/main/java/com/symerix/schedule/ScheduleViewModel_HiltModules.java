package com.symerix.schedule;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Dagger modules that register {@link ScheduleViewModel}.
 */
public final class ScheduleViewModel_HiltModules {
  private ScheduleViewModel_HiltModules() {
  }

  /**
   * Provides the key of this {@link ViewModel}.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // This string must stay identical to the StringKey on BindsModule.binds, since the key set
      // and the view model map are matched by the same name.
      return "com.symerix.schedule.ScheduleViewModel";
    }
  }

  /**
   * Binds this {@link ViewModel} into a map under its class name.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.symerix.schedule.ScheduleViewModel")
    public abstract ViewModel binds(ScheduleViewModel vm);
  }
}
