/*
 * Builds WxCheck objects for Dagger from a WxCheckDataSource and AppCoroutineDispatchers. The
 * constructor and create() only store the two providers. Each get() resolves both at that moment
 * and passes them to newInstance(), which calls the WxCheck constructor with the data source first
 * and the dispatchers second.
 */
package com.norvavel.go.domain.interactors;

import com.norvavel.go.base.AppCoroutineDispatchers;
import com.norvavel.go.repo.remote.data.WxCheckDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WxCheck_Factory implements Factory<WxCheck> {
  private final Provider<WxCheckDataSource> wxCheckDataSourceProvider;

  private final Provider<AppCoroutineDispatchers> dispatchersProvider;

  public WxCheck_Factory(Provider<WxCheckDataSource> wxCheckDataSourceProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    this.wxCheckDataSourceProvider = wxCheckDataSourceProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public WxCheck get() {
    // Both providers are consulted on every call, so each WxCheck gets whatever they supply then;
    // this factory adds no scoping.
    return newInstance(wxCheckDataSourceProvider.get(), dispatchersProvider.get());
  }

  public static WxCheck_Factory create(Provider<WxCheckDataSource> wxCheckDataSourceProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    return new WxCheck_Factory(wxCheckDataSourceProvider, dispatchersProvider);
  }

  /**
   * Static entry point for building a WxCheck directly when both dependencies are already
   * available.
   */
  public static WxCheck newInstance(WxCheckDataSource wxCheckDataSource,
      AppCoroutineDispatchers dispatchers) {
    return new WxCheck(wxCheckDataSource, dispatchers);
  }
}
