package com.symerix.repository;

import com.google.firebase.firestore.Query;
import com.symerix.remote.AnimeApi;
import com.symerix.room.AniStationDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * queryProvider and queryUserProvider share a type, so only their position says which is which.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WatchRepository_Factory implements Factory<WatchRepository> {
  private final Provider<AnimeApi> apiProvider;

  private final Provider<AniStationDao> daoProvider;

  private final Provider<Query> queryProvider;

  private final Provider<Query> queryUserProvider;

  // Argument order here must match create, newInstance and the WatchRepository constructor.
  public WatchRepository_Factory(Provider<AnimeApi> apiProvider,
      Provider<AniStationDao> daoProvider, Provider<Query> queryProvider,
      Provider<Query> queryUserProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.queryProvider = queryProvider;
    this.queryUserProvider = queryUserProvider;
  }

  @Override
  public WatchRepository get() {
    // All four providers are asked on each call, giving a new WatchRepository every time.
    return newInstance(apiProvider.get(), daoProvider.get(), queryProvider.get(), queryUserProvider.get());
  }

  public static WatchRepository_Factory create(Provider<AnimeApi> apiProvider,
      Provider<AniStationDao> daoProvider, Provider<Query> queryProvider,
      Provider<Query> queryUserProvider) {
    return new WatchRepository_Factory(apiProvider, daoProvider, queryProvider, queryUserProvider);
  }

  // The two Query arguments are passed straight through in order. Swapping them at a call site is
  // not caught by the compiler.
  public static WatchRepository newInstance(AnimeApi api, AniStationDao dao, Query query,
      Query queryUser) {
    return new WatchRepository(api, dao, query, queryUser);
  }
}
