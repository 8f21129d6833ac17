package com.symerix.repository;

import com.google.firebase.firestore.Query;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Has a single dependency. Each get() asks the provider again and builds a new UpdateRepository.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UpdateRepository_Factory implements Factory<UpdateRepository> {
  private final Provider<Query> queryProvider;

  public UpdateRepository_Factory(Provider<Query> queryProvider) {
    this.queryProvider = queryProvider;
  }

  @Override
  public UpdateRepository get() {
    return newInstance(queryProvider.get());
  }

  public static UpdateRepository_Factory create(Provider<Query> queryProvider) {
    return new UpdateRepository_Factory(queryProvider);
  }

  // Builds the repository directly from a ready Query.
  public static UpdateRepository newInstance(Query query) {
    return new UpdateRepository(query);
  }
}
