package com.symerix.watch;

import androidx.media3.exoplayer.ExoPlayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlayerViewModel_Factory implements Factory<VideoPlayerViewModel> {
  private final Provider<ExoPlayer> _exoPlayerProvider;

  public VideoPlayerViewModel_Factory(Provider<ExoPlayer> _exoPlayerProvider) {
    this._exoPlayerProvider = _exoPlayerProvider;
  }

  @Override
  public VideoPlayerViewModel get() {
    // The provider is asked again on every get(), so each view model receives whatever ExoPlayer
    // the provider returns at that moment, not one cached here.
    return newInstance(_exoPlayerProvider.get());
  }

  public static VideoPlayerViewModel_Factory create(Provider<ExoPlayer> _exoPlayerProvider) {
    return new VideoPlayerViewModel_Factory(_exoPlayerProvider);
  }

  /**
   * Builds the view model directly from an already obtained player, bypassing the provider.
   */
  public static VideoPlayerViewModel newInstance(ExoPlayer _exoPlayer) {
    return new VideoPlayerViewModel(_exoPlayer);
  }
}
