/*
 * Builds YrManager objects for Dagger from the Application and an MMKV store. The factory holds
 * only the two providers. Each get() reads both and constructs a new YrManager through
 * newInstance().
 */
package com.norvavel.go.domain.auth;

import android.app.Application;

import com.tencent.mmkv.MMKV;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YrManager_Factory implements Factory<YrManager> {
  private final Provider<Application> applicationProvider;

  private final Provider<MMKV> mmkvProvider;

  public YrManager_Factory(Provider<Application> applicationProvider, Provider<MMKV> mmkvProvider) {
    this.applicationProvider = applicationProvider;
    this.mmkvProvider = mmkvProvider;
  }

  @Override
  public YrManager get() {
    // Each call builds a new YrManager; any reuse must come from the providers or from a scope set
    // outside this factory.
    return newInstance(applicationProvider.get(), mmkvProvider.get());
  }

  public static YrManager_Factory create(Provider<Application> applicationProvider,
      Provider<MMKV> mmkvProvider) {
    return new YrManager_Factory(applicationProvider, mmkvProvider);
  }

  public static YrManager newInstance(Application application, MMKV mmkv) {
    return new YrManager(application, mmkv);
  }
}
