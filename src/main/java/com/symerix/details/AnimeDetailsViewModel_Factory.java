package com.symerix.details;

import com.symerix.repository.DetailsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnimeDetailsViewModel_Factory implements Factory<AnimeDetailsViewModel> {
  private final Provider<DetailsRepository> detailsRepositoryProvider;

  public AnimeDetailsViewModel_Factory(Provider<DetailsRepository> detailsRepositoryProvider) {
    this.detailsRepositoryProvider = detailsRepositoryProvider;
  }

  @Override
  public AnimeDetailsViewModel get() {
    return newInstance(detailsRepositoryProvider.get());
  }

  public static AnimeDetailsViewModel_Factory create(
      Provider<DetailsRepository> detailsRepositoryProvider) {
    return new AnimeDetailsViewModel_Factory(detailsRepositoryProvider);
  }

  // Static constructor path used when the repository is already in hand rather than behind a
  // provider.
  public static AnimeDetailsViewModel newInstance(DetailsRepository detailsRepository) {
    return new AnimeDetailsViewModel(detailsRepository);
  }
}
