/*
 * Supplies DataSummaryViewModel instances to Dagger by holding one provider per constructor
 * argument and resolving all five each time get() is called. create() builds the factory from
 * providers. newInstance() is the direct path when the caller already holds the dependencies.
 * get() funnels into newInstance, so both routes share one constructor call.
 */
package com.norvavel.go.ui.data.viewmodel;

import android.app.Application;

import com.tencent.mmkv.MMKV;
import com.norvavel.go.domain.auth.YrManager;
import com.norvavel.go.repo.data.DeviceRepo;
import com.norvavel.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataSummaryViewModel_Factory implements Factory<DataSummaryViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<MMKV> mmkvProvider;

  private final Provider<DeviceRepo> deviceRepoProvider;

  private final Provider<YrManager> yrManagerProvider;

  private final Provider<Logger> loggerProvider;

  public DataSummaryViewModel_Factory(Provider<Application> applicationProvider,
      Provider<MMKV> mmkvProvider, Provider<DeviceRepo> deviceRepoProvider,
      Provider<YrManager> yrManagerProvider, Provider<Logger> loggerProvider) {
    this.applicationProvider = applicationProvider;
    this.mmkvProvider = mmkvProvider;
    this.deviceRepoProvider = deviceRepoProvider;
    this.yrManagerProvider = yrManagerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public DataSummaryViewModel get() {
    // Arguments are fetched in constructor order: Application, MMKV, DeviceRepo, YrManager,
    // Logger. If any provider throws, construction stops before the view model exists.
    return newInstance(applicationProvider.get(), mmkvProvider.get(), deviceRepoProvider.get(), yrManagerProvider.get(), loggerProvider.get());
  }

  public static DataSummaryViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<MMKV> mmkvProvider,
      Provider<DeviceRepo> deviceRepoProvider, Provider<YrManager> yrManagerProvider,
      Provider<Logger> loggerProvider) {
    return new DataSummaryViewModel_Factory(applicationProvider, mmkvProvider, deviceRepoProvider, yrManagerProvider, loggerProvider);
  }

  /**
   * Arguments are passed by position, so this order must match the DataSummaryViewModel
   * constructor exactly. A new dependency needs matching edits to the fields, constructor,
   * create() and get().
   */
  public static DataSummaryViewModel newInstance(Application application, MMKV mmkv,
      DeviceRepo deviceRepo, YrManager yrManager, Logger logger) {
    return new DataSummaryViewModel(application, mmkv, deviceRepo, yrManager, logger);
  }
}
