/*
 * Builds AppViewModel instances for Dagger. It keeps one Provider per constructor argument. Each
 * get() pulls a value from every provider and passes the five values in constructor order to
 * newInstance. create() is the same as calling the constructor. newInstance lets a caller pass
 * already-resolved arguments and skip the providers.
 */
package com.norvavel.go.ui.me.viewmodel;

import android.app.Application;

import com.norvavel.go.domain.auth.YrManager;
import com.norvavel.go.repo.remote.api.AppService;
import com.norvavel.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppViewModel_Factory implements Factory<AppViewModel> {
  private final Provider<Application> applicationProvider;

  /**
   * Typed as a plain String, so whoever wires this factory decides which string arrives here.
   */
  private final Provider<String> applicationIdProvider;

  private final Provider<YrManager> yrManagerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AppService> appServiceProvider;

  public AppViewModel_Factory(Provider<Application> applicationProvider,
      Provider<String> applicationIdProvider, Provider<YrManager> yrManagerProvider,
      Provider<Logger> loggerProvider, Provider<AppService> appServiceProvider) {
    this.applicationProvider = applicationProvider;
    this.applicationIdProvider = applicationIdProvider;
    this.yrManagerProvider = yrManagerProvider;
    this.loggerProvider = loggerProvider;
    this.appServiceProvider = appServiceProvider;
  }

  @Override
  public AppViewModel get() {
    // The providers are asked on every call, so whether an argument is shared or new each time
    // depends on the Provider passed in, not on this factory.
    return newInstance(applicationProvider.get(), applicationIdProvider.get(), yrManagerProvider.get(), loggerProvider.get(), appServiceProvider.get());
  }

  public static AppViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<String> applicationIdProvider, Provider<YrManager> yrManagerProvider,
      Provider<Logger> loggerProvider, Provider<AppService> appServiceProvider) {
    return new AppViewModel_Factory(applicationProvider, applicationIdProvider, yrManagerProvider, loggerProvider, appServiceProvider);
  }

  public static AppViewModel newInstance(Application application, String applicationId,
      YrManager yrManager, Logger logger, AppService appService) {
    // The five arguments are of distinct types, so a change to the AppViewModel constructor's
    // parameters breaks compilation here rather than passing values into the wrong slot.
    return new AppViewModel(application, applicationId, yrManager, logger, appService);
  }
}
