package com.symerix.schedule;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Stateless factory for the key string, so a single shared instance serves every caller.
 */
public final class ScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Fails fast if the provides method ever returns null, since Dagger forbids null from a
    // non-nullable binding.
    return Preconditions.checkNotNullFromProvides(ScheduleViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder class defers creating the singleton until create() is first called, relying on class
   * initialization for thread safety.
   */
  private static final class InstanceHolder {
    private static final ScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
