package com.symerix.schedule;

import com.symerix.repository.ScheduleRepository;
import com.symerix.util.connectivity.NetworkConnectivityObserver;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ScheduleViewModel from two providers, asking each provider for a fresh value on every
 * get() call rather than caching one.
 */
public final class ScheduleViewModel_Factory implements Factory<ScheduleViewModel> {
  private final Provider<ScheduleRepository> scheduleRepositoryProvider;

  private final Provider<NetworkConnectivityObserver> connectionObserverProvider;

  public ScheduleViewModel_Factory(
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<NetworkConnectivityObserver> connectionObserverProvider) {
    this.scheduleRepositoryProvider = scheduleRepositoryProvider;
    this.connectionObserverProvider = connectionObserverProvider;
  }

  @Override
  public ScheduleViewModel get() {
    // Both dependencies are resolved at call time, so each get() yields a new view model with
    // whatever the providers currently return.
    return newInstance(scheduleRepositoryProvider.get(), connectionObserverProvider.get());
  }

  public static ScheduleViewModel_Factory create(
      Provider<ScheduleRepository> scheduleRepositoryProvider,
      Provider<NetworkConnectivityObserver> connectionObserverProvider) {
    return new ScheduleViewModel_Factory(scheduleRepositoryProvider, connectionObserverProvider);
  }

  /**
   * Static entry point that constructs the view model directly, skipping the providers when the
   * caller already holds the dependencies.
   */
  public static ScheduleViewModel newInstance(ScheduleRepository scheduleRepository,
      NetworkConnectivityObserver connectionObserver) {
    return new ScheduleViewModel(scheduleRepository, connectionObserver);
  }
}
