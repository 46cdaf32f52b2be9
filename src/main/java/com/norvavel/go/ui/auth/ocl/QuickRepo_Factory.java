/*
 * Builds QuickRepo instances from an Application provider, resolving the Application on each
 * request.
 */
package com.norvavel.go.ui.auth.ocl;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuickRepo_Factory implements Factory<QuickRepo> {
  private final Provider<Application> applicationProvider;

  public QuickRepo_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public QuickRepo get() {
    // Every get() call resolves the Application again and builds a fresh QuickRepo.
    return newInstance(applicationProvider.get());
  }

  public static QuickRepo_Factory create(Provider<Application> applicationProvider) {
    return new QuickRepo_Factory(applicationProvider);
  }

  public static QuickRepo newInstance(Application application) {
    return new QuickRepo(application);
  }
}
