/*
 * Produces AppDownloadViewModel instances from a DownloadFile provider and a DeviceRepo provider.
 * get() resolves both, DownloadFile first, and routes them through newInstance, the one place that
 * calls the constructor. create() only wraps the two providers.
 */
package com.norvavel.go.ui.main.viewmodel;

import com.norvavel.go.domain.interactors.DownloadFile;
import com.norvavel.go.repo.data.DeviceRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AppDownloadViewModel_Factory implements Factory<AppDownloadViewModel> {
  private final Provider<DownloadFile> downloadFileProvider;

  private final Provider<DeviceRepo> deviceRepoProvider;

  public AppDownloadViewModel_Factory(Provider<DownloadFile> downloadFileProvider,
      Provider<DeviceRepo> deviceRepoProvider) {
    this.downloadFileProvider = downloadFileProvider;
    this.deviceRepoProvider = deviceRepoProvider;
  }

  @Override
  public AppDownloadViewModel get() {
    // Both providers are asked again for each view model, and this factory caches no instance.
    return newInstance(downloadFileProvider.get(), deviceRepoProvider.get());
  }

  public static AppDownloadViewModel_Factory create(
      Provider<DownloadFile> downloadFileProvider, Provider<DeviceRepo> deviceRepoProvider) {
    return new AppDownloadViewModel_Factory(downloadFileProvider, deviceRepoProvider);
  }

  public static AppDownloadViewModel newInstance(DownloadFile downloadFile, DeviceRepo deviceRepo) {
    return new AppDownloadViewModel(downloadFile, deviceRepo);
  }
}
