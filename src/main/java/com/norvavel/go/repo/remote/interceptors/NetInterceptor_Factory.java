/*
 * Builds NetInterceptor instances for injection from two sources, one supplying an AuthRefresh and
 * one supplying a Logger.
 */
package com.norvavel.go.repo.remote.interceptors;

import com.norvavel.go.domain.interactors.AuthRefresh;
import com.norvavel.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetInterceptor_Factory implements Factory<NetInterceptor> {
  private final Provider<AuthRefresh> oauth2Provider;

  private final Provider<Logger> loggerProvider;

  public NetInterceptor_Factory(Provider<AuthRefresh> oauth2Provider, Provider<Logger> loggerProvider) {
    this.oauth2Provider = oauth2Provider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public NetInterceptor get() {
    // The AuthRefresh provider is passed along unresolved, so no AuthRefresh is obtained while
    // building the interceptor; only the Logger is resolved here, once per get() call.
    return newInstance(oauth2Provider, loggerProvider.get());
  }

  public static NetInterceptor_Factory create(Provider<AuthRefresh> oauth2Provider, Provider<Logger> loggerProvider) {
    return new NetInterceptor_Factory(oauth2Provider, loggerProvider);
  }

  public static NetInterceptor newInstance(Provider<AuthRefresh> oauth2, Logger logger) {
    return new NetInterceptor(oauth2, logger);
  }
}
