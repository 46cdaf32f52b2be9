/*
 * Builds UploadFiles objects for Dagger from an UploadService. The single provider is stored at
 * construction. Each get() resolves it and passes the service to newInstance().
 */
package com.norvavel.go.domain.interactors;

import com.norvavel.go.repo.remote.api.UploadService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UploadFiles_Factory implements Factory<UploadFiles> {
  private final Provider<UploadService> uploadServiceProvider;

  public UploadFiles_Factory(Provider<UploadService> uploadServiceProvider) {
    this.uploadServiceProvider = uploadServiceProvider;
  }

  @Override
  public UploadFiles get() {
    // A new UploadFiles is created on each call around whatever service the provider supplies
    // then.
    return newInstance(uploadServiceProvider.get());
  }

  public static UploadFiles_Factory create(Provider<UploadService> uploadServiceProvider) {
    return new UploadFiles_Factory(uploadServiceProvider);
  }

  public static UploadFiles newInstance(UploadService uploadService) {
    return new UploadFiles(uploadService);
  }
}
