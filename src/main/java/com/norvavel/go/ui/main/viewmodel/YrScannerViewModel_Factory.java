/*
 * Creates YrScannerViewModel instances for Dagger. Six providers, for Application, YrManager,
 * Logger, ResourceRepo, DeviceRepo and FileTransfer, are captured when the factory is built. Each
 * get() resolves them in that order and forwards the results to newInstance, which calls the
 * constructor. Callers that already hold the dependencies can use newInstance directly and skip
 * the providers.
 */
package com.norvavel.go.ui.main.viewmodel;

import android.app.Application;

import com.norvavel.go.data.transfer.FileTransfer;
import com.norvavel.go.domain.auth.YrManager;
import com.norvavel.go.repo.data.DeviceRepo;
import com.norvavel.go.repo.data.ResourceRepo;
import com.norvavel.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YrScannerViewModel_Factory implements Factory<YrScannerViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<YrManager> yrManagerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<ResourceRepo> resourceRepoProvider;

  private final Provider<DeviceRepo> deviceRepoProvider;

  private final Provider<FileTransfer> fileTransferProvider;

  public YrScannerViewModel_Factory(Provider<Application> applicationProvider,
      Provider<YrManager> yrManagerProvider, Provider<Logger> loggerProvider,
      Provider<ResourceRepo> resourceRepoProvider, Provider<DeviceRepo> deviceRepoProvider,
      Provider<FileTransfer> fileTransferProvider) {
    this.applicationProvider = applicationProvider;
    this.yrManagerProvider = yrManagerProvider;
    this.loggerProvider = loggerProvider;
    this.resourceRepoProvider = resourceRepoProvider;
    this.deviceRepoProvider = deviceRepoProvider;
    this.fileTransferProvider = fileTransferProvider;
  }

  @Override
  public YrScannerViewModel get() {
    // All six providers are resolved on every call. A failure in any of them stops construction
    // and reaches whoever asked for the view model.
    return newInstance(applicationProvider.get(), yrManagerProvider.get(), loggerProvider.get(), resourceRepoProvider.get(), deviceRepoProvider.get(), fileTransferProvider.get());
  }

  public static YrScannerViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<YrManager> yrManagerProvider, Provider<Logger> loggerProvider,
      Provider<ResourceRepo> resourceRepoProvider, Provider<DeviceRepo> deviceRepoProvider,
      Provider<FileTransfer> fileTransferProvider) {
    return new YrScannerViewModel_Factory(applicationProvider, yrManagerProvider, loggerProvider, resourceRepoProvider, deviceRepoProvider, fileTransferProvider);
  }

  /**
   * Arguments are passed by position in the YrScannerViewModel constructor's order. Reordering its
   * parameters requires matching edits here and in get().
   */
  public static YrScannerViewModel newInstance(Application application, YrManager yrManager,
      Logger logger, ResourceRepo resourceRepo, DeviceRepo deviceRepo,
      FileTransfer fileTransfer) {
    return new YrScannerViewModel(application, yrManager, logger, resourceRepo, deviceRepo, fileTransfer);
  }
}
