/*
 * Fills YApp's yrManager field from a provider when the application is injected. The static
 * injectYrManager performs the assignment and can also be called with an instance obtained
 * elsewhere.
 */
package com.norvavel.go;

import com.norvavel.go.domain.auth.YrManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YApp_MembersInjector implements MembersInjector<YApp> {
  private final Provider<YrManager> yrManagerProvider;

  public YApp_MembersInjector(Provider<YrManager> yrManagerProvider) {
    this.yrManagerProvider = yrManagerProvider;
  }

  public static MembersInjector<YApp> create(Provider<YrManager> yrManagerProvider) {
    return new YApp_MembersInjector(yrManagerProvider);
  }

  @Override
  public void injectMembers(YApp instance) {
    injectYrManager(instance, yrManagerProvider.get());
  }

  public static void injectYrManager(YApp instance, YrManager yrManager) {
    // Assigns the field directly, so yrManager must not be private.
    instance.yrManager = yrManager;
  }
}
