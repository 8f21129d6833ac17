package com.symerix.profile;

import com.symerix.repository.ProfileRepository;
import com.symerix.util.connectivity.NetworkConnectivityObserver;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileViewModel_Factory implements Factory<ProfileViewModel> {
  private final Provider<ProfileRepository> profileRepositoryProvider;

  private final Provider<NetworkConnectivityObserver> connectionObserverProvider;

  public ProfileViewModel_Factory(Provider<ProfileRepository> profileRepositoryProvider,
      Provider<NetworkConnectivityObserver> connectionObserverProvider) {
    this.profileRepositoryProvider = profileRepositoryProvider;
    this.connectionObserverProvider = connectionObserverProvider;
  }

  @Override
  public ProfileViewModel get() {
    // A new pair of dependencies is requested per call, so any reuse depends on how those
    // providers are scoped.
    return newInstance(profileRepositoryProvider.get(), connectionObserverProvider.get());
  }

  public static ProfileViewModel_Factory create(
      Provider<ProfileRepository> profileRepositoryProvider,
      Provider<NetworkConnectivityObserver> connectionObserverProvider) {
    return new ProfileViewModel_Factory(profileRepositoryProvider, connectionObserverProvider);
  }

  // Static constructor path for callers holding both dependencies directly.
  public static ProfileViewModel newInstance(ProfileRepository profileRepository,
      NetworkConnectivityObserver connectionObserver) {
    return new ProfileViewModel(profileRepository, connectionObserver);
  }
}
