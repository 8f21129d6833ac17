package com.symerix.search;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

/**
 * Dagger modules that register {@link SearchViewModel}.
 */
public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {
  }

  /**
   * Provides the key of this {@link ViewModel}.
   */
  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey on BindsModule.binds exactly, because the key set and the view
      // model map are joined by this name.
      return "com.symerix.search.SearchViewModel";
    }
  }

  /**
   * Binds this {@link ViewModel} into a map under its class name.
   */
  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.symerix.search.SearchViewModel")
    public abstract ViewModel binds(SearchViewModel vm);
  }
}
