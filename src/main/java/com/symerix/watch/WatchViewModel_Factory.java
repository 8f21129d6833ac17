package com.symerix.watch;

import com.symerix.repository.WatchRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WatchViewModel_Factory implements Factory<WatchViewModel> {
  private final Provider<WatchRepository> watchRepositoryProvider;

  public WatchViewModel_Factory(Provider<WatchRepository> watchRepositoryProvider) {
    this.watchRepositoryProvider = watchRepositoryProvider;
  }

  @Override
  public WatchViewModel get() {
    // Each get() asks the provider for a repository, so sharing depends on how WatchRepository is
    // scoped, not on this factory.
    return newInstance(watchRepositoryProvider.get());
  }

  public static WatchViewModel_Factory create(
      Provider<WatchRepository> watchRepositoryProvider) {
    return new WatchViewModel_Factory(watchRepositoryProvider);
  }

  /**
   * Lets callers construct the view model from a repository they already hold, without a provider.
   */
  public static WatchViewModel newInstance(WatchRepository watchRepository) {
    return new WatchViewModel(watchRepository);
  }
}
