/*
 * Builds MainViewModel instances for Dagger from providers of YrManager, AuthRefresh, OrgUserEdit,
 * UserRepo, ResourceRepo, Logger and MMKV. The constructor stores the seven providers. get()
 * resolves each one per call, in that order, and hands the results to newInstance, the only place
 * the constructor is invoked. create() is the static way to build the factory itself.
 */
package com.norvavel.go.ui.main.viewmodel;

import com.tencent.mmkv.MMKV;
import com.norvavel.go.domain.auth.YrManager;
import com.norvavel.go.domain.interactors.AuthRefresh;
import com.norvavel.go.domain.interactors.OrgUserEdit;
import com.norvavel.go.repo.data.ResourceRepo;
import com.norvavel.go.repo.data.UserRepo;
import com.norvavel.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<YrManager> yrManagerProvider;

  private final Provider<AuthRefresh> authRefreshProvider;

  private final Provider<OrgUserEdit> orgUserEditProvider;

  private final Provider<UserRepo> userRepoProvider;

  private final Provider<ResourceRepo> resourceRepoProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<MMKV> mmkvProvider;

  public MainViewModel_Factory(Provider<YrManager> yrManagerProvider,
      Provider<AuthRefresh> authRefreshProvider, Provider<OrgUserEdit> orgUserEditProvider,
      Provider<UserRepo> userRepoProvider, Provider<ResourceRepo> resourceRepoProvider,
      Provider<Logger> loggerProvider, Provider<MMKV> mmkvProvider) {
    this.yrManagerProvider = yrManagerProvider;
    this.authRefreshProvider = authRefreshProvider;
    this.orgUserEditProvider = orgUserEditProvider;
    this.userRepoProvider = userRepoProvider;
    this.resourceRepoProvider = resourceRepoProvider;
    this.loggerProvider = loggerProvider;
    this.mmkvProvider = mmkvProvider;
  }

  @Override
  public MainViewModel get() {
    // Providers are asked for values at this moment, not when the factory was built. A provider
    // backed by a scoped binding returns the shared object, while an unscoped one yields a new
    // one.
    return newInstance(yrManagerProvider.get(), authRefreshProvider.get(), orgUserEditProvider.get(), userRepoProvider.get(), resourceRepoProvider.get(), loggerProvider.get(), mmkvProvider.get());
  }

  public static MainViewModel_Factory create(Provider<YrManager> yrManagerProvider,
      Provider<AuthRefresh> authRefreshProvider, Provider<OrgUserEdit> orgUserEditProvider,
      Provider<UserRepo> userRepoProvider, Provider<ResourceRepo> resourceRepoProvider,
      Provider<Logger> loggerProvider, Provider<MMKV> mmkvProvider) {
    return new MainViewModel_Factory(yrManagerProvider, authRefreshProvider, orgUserEditProvider, userRepoProvider, resourceRepoProvider, loggerProvider, mmkvProvider);
  }

  /**
   * Parameter order mirrors get() and the MainViewModel constructor. Any change to the
   * constructor's signature needs the same change here, in the fields, in the constructor and in
   * create().
   */
  public static MainViewModel newInstance(YrManager yrManager, AuthRefresh authRefresh,
      OrgUserEdit orgUserEdit, UserRepo userRepo, ResourceRepo resourceRepo, Logger logger,
      MMKV mmkv) {
    return new MainViewModel(yrManager, authRefresh, orgUserEdit, userRepo, resourceRepo, logger, mmkv);
  }
}
