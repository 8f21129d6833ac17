package com.symerix.repository;

import com.google.firebase.firestore.Query;
import com.symerix.room.AniStationDao;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Four Query providers are told apart only by position: main, comments, user, about.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ProfileRepository_Factory implements Factory<ProfileRepository> {
  private final Provider<AniStationDao> daoProvider;

  private final Provider<Query> queryProvider;

  private final Provider<Query> queryCommentsProvider;

  private final Provider<Query> queryUserProvider;

  private final Provider<Query> queryAboutProvider;

  // Keep this order identical to create and newInstance. A mismatch still compiles and only shows
  // as wrong data at runtime.
  public ProfileRepository_Factory(Provider<AniStationDao> daoProvider,
      Provider<Query> queryProvider, Provider<Query> queryCommentsProvider,
      Provider<Query> queryUserProvider, Provider<Query> queryAboutProvider) {
    this.daoProvider = daoProvider;
    this.queryProvider = queryProvider;
    this.queryCommentsProvider = queryCommentsProvider;
    this.queryUserProvider = queryUserProvider;
    this.queryAboutProvider = queryAboutProvider;
  }

  @Override
  public ProfileRepository get() {
    // Each get() pulls a fresh value from every provider and returns a new ProfileRepository.
    return newInstance(daoProvider.get(), queryProvider.get(), queryCommentsProvider.get(), queryUserProvider.get(), queryAboutProvider.get());
  }

  public static ProfileRepository_Factory create(Provider<AniStationDao> daoProvider,
      Provider<Query> queryProvider, Provider<Query> queryCommentsProvider,
      Provider<Query> queryUserProvider, Provider<Query> queryAboutProvider) {
    return new ProfileRepository_Factory(daoProvider, queryProvider, queryCommentsProvider, queryUserProvider, queryAboutProvider);
  }

  // The order of queryComments, queryUser and queryAbout must follow the ProfileRepository
  // constructor, since all are Query.
  public static ProfileRepository newInstance(AniStationDao dao, Query query, Query queryComments,
      Query queryUser, Query queryAbout) {
    return new ProfileRepository(dao, query, queryComments, queryUser, queryAbout);
  }
}
