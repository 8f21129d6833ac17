package com.symerix.repository;

import com.symerix.remote.AnimeApi;
import com.symerix.room.AniStationDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a DetailsRepository from its two providers. Nothing is cached here, so each get() makes a
 * new repository unless the binding is scoped elsewhere.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DetailsRepository_Factory implements Factory<DetailsRepository> {
  private final Provider<AnimeApi> apiProvider;

  private final Provider<AniStationDao> daoProvider;

  public DetailsRepository_Factory(Provider<AnimeApi> apiProvider,
      Provider<AniStationDao> daoProvider) {
    this.apiProvider = apiProvider;
    this.daoProvider = daoProvider;
  }

  @Override
  public DetailsRepository get() {
    // Both providers are asked on every call, so the api and dao are whatever those providers hand
    // out each time.
    return newInstance(apiProvider.get(), daoProvider.get());
  }

  public static DetailsRepository_Factory create(Provider<AnimeApi> apiProvider,
      Provider<AniStationDao> daoProvider) {
    return new DetailsRepository_Factory(apiProvider, daoProvider);
  }

  // Lets callers build a repository directly from ready instances, without going through
  // providers.
  public static DetailsRepository newInstance(AnimeApi api, AniStationDao dao) {
    return new DetailsRepository(api, dao);
  }
}
