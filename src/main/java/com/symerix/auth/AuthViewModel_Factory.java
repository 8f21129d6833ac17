package com.symerix.auth;

import com.symerix.repository.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public AuthViewModel_Factory(Provider<SettingsRepository> settingsRepositoryProvider) {
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public AuthViewModel get() {
    return newInstance(settingsRepositoryProvider.get());
  }

  public static AuthViewModel_Factory create(
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new AuthViewModel_Factory(settingsRepositoryProvider);
  }

  // Static entry point that lets callers construct the view model directly without going through a
  // provider.
  public static AuthViewModel newInstance(SettingsRepository settingsRepository) {
    return new AuthViewModel(settingsRepository);
  }
}
