/*
 * Builds AuthViewModel instances for injection from twelve dependency providers. The constructor
 * and create() only store the providers. get() resolves each provider and passes the results to
 * newInstance, which calls the AuthViewModel constructor.
 */
package com.norvavel.go.ui.auth.viewmodel;

import com.tencent.mmkv.MMKV;
import com.norvavel.go.base.AppCoroutineDispatchers;
import com.norvavel.go.domain.auth.YrManager;
import com.norvavel.go.domain.interactors.AuthByCm;
import com.norvavel.go.domain.interactors.AuthByOrg;
import com.norvavel.go.domain.interactors.AuthBySms;
import com.norvavel.go.domain.interactors.AuthByWx;
import com.norvavel.go.domain.interactors.GetSmsCode;
import com.norvavel.go.domain.interactors.OrgCheck;
import com.norvavel.go.domain.interactors.WxCheck;
import com.norvavel.go.ui.auth.ocl.QuickRepo;
import com.norvavel.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthViewModel_Factory implements Factory<AuthViewModel> {
  /**
   * Each field supplies one AuthViewModel constructor argument, and the fields are listed in the
   * same order as that constructor's parameters.
   */
  private final Provider<AuthByCm> authByCmProvider;

  private final Provider<AuthBySms> authBySmsProvider;

  private final Provider<AuthByOrg> authByOrgProvider;

  private final Provider<AuthByWx> authByWxProvider;

  private final Provider<WxCheck> wxCheckProvider;

  private final Provider<OrgCheck> orgCheckProvider;

  private final Provider<QuickRepo> quickRepoProvider;

  private final Provider<YrManager> yrManagerProvider;

  private final Provider<AppCoroutineDispatchers> dispatchersProvider;

  private final Provider<GetSmsCode> getSmsCodeProvider;

  private final Provider<MMKV> mmkvProvider;

  private final Provider<Logger> loggerProvider;

  public AuthViewModel_Factory(Provider<AuthByCm> authByCmProvider,
      Provider<AuthBySms> authBySmsProvider, Provider<AuthByOrg> authByOrgProvider,
      Provider<AuthByWx> authByWxProvider, Provider<WxCheck> wxCheckProvider,
      Provider<OrgCheck> orgCheckProvider, Provider<QuickRepo> quickRepoProvider,
      Provider<YrManager> yrManagerProvider, Provider<AppCoroutineDispatchers> dispatchersProvider,
      Provider<GetSmsCode> getSmsCodeProvider, Provider<MMKV> mmkvProvider,
      Provider<Logger> loggerProvider) {
    // Only stores the providers; nothing is resolved here, so creating the factory builds none of
    // the interactors, repositories or storage objects.
    this.authByCmProvider = authByCmProvider;
    this.authBySmsProvider = authBySmsProvider;
    this.authByOrgProvider = authByOrgProvider;
    this.authByWxProvider = authByWxProvider;
    this.wxCheckProvider = wxCheckProvider;
    this.orgCheckProvider = orgCheckProvider;
    this.quickRepoProvider = quickRepoProvider;
    this.yrManagerProvider = yrManagerProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.getSmsCodeProvider = getSmsCodeProvider;
    this.mmkvProvider = mmkvProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public AuthViewModel get() {
    // All twelve providers are resolved on every call, in parameter order, and each call returns a
    // new AuthViewModel holding whatever the providers yield at that moment.
    return newInstance(authByCmProvider.get(), authBySmsProvider.get(), authByOrgProvider.get(), authByWxProvider.get(), wxCheckProvider.get(), orgCheckProvider.get(), quickRepoProvider.get(), yrManagerProvider.get(), dispatchersProvider.get(), getSmsCodeProvider.get(), mmkvProvider.get(), loggerProvider.get());
  }

  /**
   * Static entry point that behaves exactly like the constructor.
   */
  public static AuthViewModel_Factory create(Provider<AuthByCm> authByCmProvider,
      Provider<AuthBySms> authBySmsProvider, Provider<AuthByOrg> authByOrgProvider,
      Provider<AuthByWx> authByWxProvider, Provider<WxCheck> wxCheckProvider,
      Provider<OrgCheck> orgCheckProvider, Provider<QuickRepo> quickRepoProvider,
      Provider<YrManager> yrManagerProvider, Provider<AppCoroutineDispatchers> dispatchersProvider,
      Provider<GetSmsCode> getSmsCodeProvider, Provider<MMKV> mmkvProvider,
      Provider<Logger> loggerProvider) {
    return new AuthViewModel_Factory(authByCmProvider, authBySmsProvider, authByOrgProvider, authByWxProvider, wxCheckProvider, orgCheckProvider, quickRepoProvider, yrManagerProvider, dispatchersProvider, getSmsCodeProvider, mmkvProvider, loggerProvider);
  }

  /**
   * Builds the view model from already resolved dependencies, bypassing the providers. All twelve
   * parameter types differ, so passing arguments in the wrong order fails to compile instead of
   * silently swapping two dependencies.
   */
  public static AuthViewModel newInstance(AuthByCm authByCm, AuthBySms authBySms,
      AuthByOrg authByOrg, AuthByWx authByWx, WxCheck wxCheck, OrgCheck orgCheck,
      QuickRepo quickRepo, YrManager yrManager, AppCoroutineDispatchers dispatchers,
      GetSmsCode getSmsCode, MMKV mmkv, Logger logger) {
    return new AuthViewModel(authByCm, authBySms, authByOrg, authByWx, wxCheck, orgCheck, quickRepo, yrManager, dispatchers, getSmsCode, mmkv, logger);
  }
}
