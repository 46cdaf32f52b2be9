/*
 * Builds SettingsViewModel instances for Dagger. It stores providers for ResourceRepo, YrManager,
 * UserRepo, MMKV and Logger. Each get() resolves all five and passes them to newInstance in
 * constructor order. create() is the same as the constructor, and newInstance accepts
 * already-resolved values.
 */
package com.norvavel.go.ui.me.viewmodel;

import com.tencent.mmkv.MMKV;
import com.norvavel.go.domain.auth.YrManager;
import com.norvavel.go.repo.data.ResourceRepo;
import com.norvavel.go.repo.data.UserRepo;
import com.norvavel.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  /**
   * Holds the ResourceRepo dependency; it is passed to SettingsViewModel as its first argument,
   * named repo.
   */
  private final Provider<ResourceRepo> repoProvider;

  private final Provider<YrManager> yrManagerProvider;

  private final Provider<UserRepo> userRepoProvider;

  private final Provider<MMKV> mmkvProvider;

  private final Provider<Logger> loggerProvider;

  public SettingsViewModel_Factory(Provider<ResourceRepo> repoProvider,
      Provider<YrManager> yrManagerProvider, Provider<UserRepo> userRepoProvider,
      Provider<MMKV> mmkvProvider, Provider<Logger> loggerProvider) {
    this.repoProvider = repoProvider;
    this.yrManagerProvider = yrManagerProvider;
    this.userRepoProvider = userRepoProvider;
    this.mmkvProvider = mmkvProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SettingsViewModel get() {
    // Providers are asked on each call, so sharing of the MMKV store or the repos depends on how
    // each provider is bound.
    return newInstance(repoProvider.get(), yrManagerProvider.get(), userRepoProvider.get(), mmkvProvider.get(), loggerProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<ResourceRepo> repoProvider,
      Provider<YrManager> yrManagerProvider, Provider<UserRepo> userRepoProvider,
      Provider<MMKV> mmkvProvider, Provider<Logger> loggerProvider) {
    return new SettingsViewModel_Factory(repoProvider, yrManagerProvider, userRepoProvider, mmkvProvider, loggerProvider);
  }

  public static SettingsViewModel newInstance(ResourceRepo repo, YrManager yrManager,
      UserRepo userRepo, MMKV mmkv, Logger logger) {
    // The five parameter types are distinct, so a reordered SettingsViewModel constructor shows up
    // as a compile error here.
    return new SettingsViewModel(repo, yrManager, userRepo, mmkv, logger);
  }
}
