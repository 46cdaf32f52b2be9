/*
 * Builds OrgCheck objects for Dagger from a WxCheckDataSource. The factory holds just that
 * provider. Each get() resolves it and passes the value to newInstance().
 */
package com.norvavel.go.domain.interactors;

import com.norvavel.go.repo.remote.data.WxCheckDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrgCheck_Factory implements Factory<OrgCheck> {
  private final Provider<WxCheckDataSource> wxCheckDataSourceProvider;

  public OrgCheck_Factory(Provider<WxCheckDataSource> wxCheckDataSourceProvider) {
    this.wxCheckDataSourceProvider = wxCheckDataSourceProvider;
  }

  @Override
  public OrgCheck get() {
    // Fresh OrgCheck per call; this factory does no caching, so any reuse is decided by scopes
    // outside it.
    return newInstance(wxCheckDataSourceProvider.get());
  }

  public static OrgCheck_Factory create(
      Provider<WxCheckDataSource> wxCheckDataSourceProvider) {
    return new OrgCheck_Factory(wxCheckDataSourceProvider);
  }

  public static OrgCheck newInstance(WxCheckDataSource wxCheckDataSource) {
    return new OrgCheck(wxCheckDataSource);
  }
}
