/*
 * Assembles FwViewModel instances for Dagger from seven providers: Application, an application id
 * string, YrManager, Logger, AppRepo, DeviceRepo and FileTransfer. get() resolves them in that
 * order and passes them to newInstance, which alone calls the constructor. create() just stores
 * the providers in a new factory. Because the factory keeps no built values, each get() yields a
 * separate view model.
 */
package com.norvavel.go.ui.main.viewmodel;

import android.app.Application;

import com.norvavel.go.data.transfer.FileTransfer;
import com.norvavel.go.domain.auth.YrManager;
import com.norvavel.go.repo.data.AppRepo;
import com.norvavel.go.repo.data.DeviceRepo;
import com.norvavel.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FwViewModel_Factory implements Factory<FwViewModel> {
  private final Provider<Application> applicationProvider;

  /**
   * The string that arrives here comes from whatever String binding the graph supplies. It is
   * passed through unchanged as the second constructor argument.
   */
  private final Provider<String> applicationIdProvider;

  private final Provider<YrManager> yrManagerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<AppRepo> appRepoProvider;

  private final Provider<DeviceRepo> deviceRepoProvider;

  private final Provider<FileTransfer> fileTransferProvider;

  public FwViewModel_Factory(Provider<Application> applicationProvider,
      Provider<String> applicationIdProvider, Provider<YrManager> yrManagerProvider,
      Provider<Logger> loggerProvider, Provider<AppRepo> appRepoProvider,
      Provider<DeviceRepo> deviceRepoProvider, Provider<FileTransfer> fileTransferProvider) {
    this.applicationProvider = applicationProvider;
    this.applicationIdProvider = applicationIdProvider;
    this.yrManagerProvider = yrManagerProvider;
    this.loggerProvider = loggerProvider;
    this.appRepoProvider = appRepoProvider;
    this.deviceRepoProvider = deviceRepoProvider;
    this.fileTransferProvider = fileTransferProvider;
  }

  @Override
  public FwViewModel get() {
    // Seven get() calls run before construction. If any provider throws, the exception propagates
    // and no FwViewModel is built.
    return newInstance(applicationProvider.get(), applicationIdProvider.get(), yrManagerProvider.get(), loggerProvider.get(), appRepoProvider.get(), deviceRepoProvider.get(), fileTransferProvider.get());
  }

  public static FwViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<String> applicationIdProvider, Provider<YrManager> yrManagerProvider,
      Provider<Logger> loggerProvider, Provider<AppRepo> appRepoProvider,
      Provider<DeviceRepo> deviceRepoProvider, Provider<FileTransfer> fileTransferProvider) {
    return new FwViewModel_Factory(applicationProvider, applicationIdProvider, yrManagerProvider, loggerProvider, appRepoProvider, deviceRepoProvider, fileTransferProvider);
  }

  /**
   * Arguments are positional and follow the constructor's declaration order. Adding a dependency
   * means updating the fields, constructor, get(), create() and this method together.
   */
  public static FwViewModel newInstance(Application application, String applicationId,
      YrManager yrManager, Logger logger, AppRepo appRepo, DeviceRepo deviceRepo,
      FileTransfer fileTransfer) {
    return new FwViewModel(application, applicationId, yrManager, logger, appRepo, deviceRepo, fileTransfer);
  }
}
