/*
 * Creates DataViewModel instances for Dagger from four held providers: Application, Logger,
 * DeviceRepo and YrManager. get() resolves each provider in turn and hands the values to
 * newInstance, which calls the constructor. create() only wraps the providers in a new factory.
 */
package com.norvavel.go.ui.data.viewmodel;

import android.app.Application;

import com.norvavel.go.domain.auth.YrManager;
import com.norvavel.go.repo.data.DeviceRepo;
import com.norvavel.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataViewModel_Factory implements Factory<DataViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<DeviceRepo> deviceRepoProvider;

  private final Provider<YrManager> yrManagerProvider;

  public DataViewModel_Factory(Provider<Application> applicationProvider,
      Provider<Logger> loggerProvider, Provider<DeviceRepo> deviceRepoProvider,
      Provider<YrManager> yrManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.loggerProvider = loggerProvider;
    this.deviceRepoProvider = deviceRepoProvider;
    this.yrManagerProvider = yrManagerProvider;
  }

  @Override
  public DataViewModel get() {
    // Every provider is resolved again on each call, so two get() calls build two separate view
    // models.
    return newInstance(applicationProvider.get(), loggerProvider.get(), deviceRepoProvider.get(), yrManagerProvider.get());
  }

  public static DataViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<Logger> loggerProvider, Provider<DeviceRepo> deviceRepoProvider,
      Provider<YrManager> yrManagerProvider) {
    return new DataViewModel_Factory(applicationProvider, loggerProvider, deviceRepoProvider, yrManagerProvider);
  }

  /**
   * Callers that already hold the dependencies can use this directly. The order Application,
   * Logger, DeviceRepo, YrManager follows the constructor and must stay in step with it.
   */
  public static DataViewModel newInstance(Application application, Logger logger,
      DeviceRepo deviceRepo, YrManager yrManager) {
    return new DataViewModel(application, logger, deviceRepo, yrManager);
  }
}
