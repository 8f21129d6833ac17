package com.symerix.details;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnimeDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static AnimeDetailsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  // Rejects a null from the provides method, since a set entry may not be null.
  public static String provide() {
    return Preconditions.checkNotNullFromProvides(AnimeDetailsViewModel_HiltModules.KeyModule.provide());
  }

  // Holder class defers creating the singleton until create is first called.
  private static final class InstanceHolder {
    private static final AnimeDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AnimeDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
