package com.symerix.repository;

import com.google.firebase.firestore.Query;
import com.symerix.remote.AnimeApi;
import com.symerix.room.AniStationDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Three of the providers share the type Query and differ only by position. Swapping arguments
 * still compiles but wires the wrong query.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HomeRepository_Factory implements Factory<HomeRepository> {
  private final Provider<AnimeApi> apiProvider;

  private final Provider<AniStationDao> daoProvider;

  private final Provider<Query> queryProvider;

  private final Provider<Query> watchQueryProvider;

  private final Provider<Query> favQueryProvider;

  // The argument order (query, watchQuery, favQuery) must match newInstance and the HomeRepository
  // constructor, because the compiler cannot tell these Query values apart.
  public HomeRepository_Factory(Provider<AnimeApi> apiProvider,
      Provider<AniStationDao> daoProvider, Provider<Query> queryProvider,
      Provider<Query> watchQueryProvider, Provider<Query> favQueryProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
    this.queryProvider = queryProvider;
    this.watchQueryProvider = watchQueryProvider;
    this.favQueryProvider = favQueryProvider;
  }

  @Override
  public HomeRepository get() {
    // All five providers are called on each get(), so a new HomeRepository is built per call.
    return newInstance(apiProvider.get(), daoProvider.get(), queryProvider.get(), watchQueryProvider.get(), favQueryProvider.get());
  }

  public static HomeRepository_Factory create(Provider<AnimeApi> apiProvider,
      Provider<AniStationDao> daoProvider, Provider<Query> queryProvider,
      Provider<Query> watchQueryProvider, Provider<Query> favQueryProvider) {
    return new HomeRepository_Factory(apiProvider, daoProvider, queryProvider, watchQueryProvider, favQueryProvider);
  }

  // The Query arguments go to the constructor in the same order they arrive. Reordering them here
  // silently swaps the queries.
  public static HomeRepository newInstance(AnimeApi api, AniStationDao dao, Query query,
      Query watchQuery, Query favQuery) {
    return new HomeRepository(api, dao, query, watchQuery, favQuery);
  }
}
