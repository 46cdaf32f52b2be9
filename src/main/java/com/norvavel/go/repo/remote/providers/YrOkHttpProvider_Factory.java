/*
 * Builds YrOkHttpProvider instances for injection in two steps. The constructor receives the
 * Context and Logger, and the NetInterceptor is written into the new object afterwards through
 * YrOkHttpProvider_MembersInjector.
 */
package com.norvavel.go.repo.remote.providers;

import android.content.Context;

import com.norvavel.go.repo.remote.interceptors.NetInterceptor;
import com.norvavel.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class YrOkHttpProvider_Factory implements Factory<YrOkHttpProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<NetInterceptor> interceptorProvider;

  public YrOkHttpProvider_Factory(Provider<Context> contextProvider,
      Provider<Logger> loggerProvider, Provider<NetInterceptor> interceptorProvider) {
    this.contextProvider = contextProvider;
    this.loggerProvider = loggerProvider;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public YrOkHttpProvider get() {
    // The interceptor is not a constructor argument, so it is still unset while the
    // YrOkHttpProvider constructor runs; only the next line fills it in.
    YrOkHttpProvider instance = newInstance(contextProvider.get(), loggerProvider.get());
    YrOkHttpProvider_MembersInjector.injectInterceptor(instance, interceptorProvider.get());
    return instance;
  }

  public static YrOkHttpProvider_Factory create(Provider<Context> contextProvider,
      Provider<Logger> loggerProvider, Provider<NetInterceptor> interceptorProvider) {
    return new YrOkHttpProvider_Factory(contextProvider, loggerProvider, interceptorProvider);
  }

  /**
   * Objects built here have no interceptor until injectInterceptor is called on them.
   */
  public static YrOkHttpProvider newInstance(Context context, Logger logger) {
    return new YrOkHttpProvider(context, logger);
  }
}
