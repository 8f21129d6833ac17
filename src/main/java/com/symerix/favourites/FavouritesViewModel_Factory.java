package com.symerix.favourites;

import com.symerix.repository.DetailsRepository;
import com.symerix.util.connectivity.NetworkConnectivityObserver;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class FavouritesViewModel_Factory implements Factory<FavouritesViewModel> {
  private final Provider<DetailsRepository> detailsRepositoryProvider;

  private final Provider<NetworkConnectivityObserver> connectivityObserverProvider;

  public FavouritesViewModel_Factory(Provider<DetailsRepository> detailsRepositoryProvider,
      Provider<NetworkConnectivityObserver> connectivityObserverProvider) {
    this.detailsRepositoryProvider = detailsRepositoryProvider;
    this.connectivityObserverProvider = connectivityObserverProvider;
  }

  @Override
  public FavouritesViewModel get() {
    // Arguments are read in constructor order, repository first and observer second; swapping the
    // providers here would not compile because the types differ.
    return newInstance(detailsRepositoryProvider.get(), connectivityObserverProvider.get());
  }

  public static FavouritesViewModel_Factory create(
      Provider<DetailsRepository> detailsRepositoryProvider,
      Provider<NetworkConnectivityObserver> connectivityObserverProvider) {
    return new FavouritesViewModel_Factory(detailsRepositoryProvider, connectivityObserverProvider);
  }

  // Static constructor path for callers holding both dependencies directly.
  public static FavouritesViewModel newInstance(DetailsRepository detailsRepository,
      NetworkConnectivityObserver connectivityObserver) {
    return new FavouritesViewModel(detailsRepository, connectivityObserver);
  }
}
