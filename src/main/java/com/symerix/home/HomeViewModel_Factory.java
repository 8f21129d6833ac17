package com.symerix.home;

import com.symerix.repository.HomeRepository;
import com.symerix.repository.UpdateRepository;
import com.symerix.util.connectivity.NetworkConnectivityObserver;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<HomeRepository> homeRepositoryProvider;

  private final Provider<UpdateRepository> updateRepositoryProvider;

  private final Provider<NetworkConnectivityObserver> connectivityObserverProvider;

  public HomeViewModel_Factory(Provider<HomeRepository> homeRepositoryProvider,
      Provider<UpdateRepository> updateRepositoryProvider,
      Provider<NetworkConnectivityObserver> connectivityObserverProvider) {
    this.homeRepositoryProvider = homeRepositoryProvider;
    this.updateRepositoryProvider = updateRepositoryProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
  }

  @Override
  public HomeViewModel get() {
    // The order of the providers must match the constructor order: home repository, update
    // repository, connectivity observer.
    return newInstance(homeRepositoryProvider.get(), updateRepositoryProvider.get(), connectivityObserverProvider.get());
  }

  // Wraps the three providers without calling them, so no dependency is created until get runs.
  public static HomeViewModel_Factory create(Provider<HomeRepository> homeRepositoryProvider,
      Provider<UpdateRepository> updateRepositoryProvider,
      Provider<NetworkConnectivityObserver> connectivityObserverProvider) {
    return new HomeViewModel_Factory(homeRepositoryProvider, updateRepositoryProvider, connectivityObserverProvider);
  }

  // Static constructor path for callers that already hold all three dependencies.
  public static HomeViewModel newInstance(HomeRepository homeRepository,
      UpdateRepository updateRepository, NetworkConnectivityObserver connectivityObserver) {
    return new HomeViewModel(homeRepository, updateRepository, connectivityObserver);
  }
}
