/*
 * Fills the interceptor field of an existing YrOkHttpProvider, either from a held provider through
 * injectMembers or from a value passed directly to the static injectInterceptor.
 */
package com.norvavel.go.repo.remote.providers;

import com.norvavel.go.repo.remote.interceptors.NetInterceptor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class YrOkHttpProvider_MembersInjector implements MembersInjector<YrOkHttpProvider> {
  private final Provider<NetInterceptor> interceptorProvider;

  public YrOkHttpProvider_MembersInjector(Provider<NetInterceptor> interceptorProvider) {
    this.interceptorProvider = interceptorProvider;
  }

  public static MembersInjector<YrOkHttpProvider> create(
      Provider<NetInterceptor> interceptorProvider) {
    return new YrOkHttpProvider_MembersInjector(interceptorProvider);
  }

  @Override
  public void injectMembers(YrOkHttpProvider instance) {
    injectInterceptor(instance, interceptorProvider.get());
  }

  public static void injectInterceptor(YrOkHttpProvider instance, NetInterceptor interceptor) {
    // This assigns the field directly, so YrOkHttpProvider.interceptor must stay visible to this
    // package; making it private would break this assignment.
    instance.interceptor = interceptor;
  }
}
