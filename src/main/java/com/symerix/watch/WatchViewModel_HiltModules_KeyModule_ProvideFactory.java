package com.symerix.watch;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WatchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WatchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if KeyModule.provide returns null, so a null key never enters the set.
    return Preconditions.checkNotNullFromProvides(WatchViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder creates the single shared factory on the first create() call; every later call
   * returns that same instance.
   */
  private static final class InstanceHolder {
    private static final WatchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WatchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
