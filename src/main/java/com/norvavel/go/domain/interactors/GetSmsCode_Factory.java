/*
 * Builds GetSmsCode objects for Dagger from a single GetSmsCodeSource. The factory stores only
 * that provider. Each get() resolves it and passes the result to newInstance().
 */
package com.norvavel.go.domain.interactors;

import com.norvavel.go.repo.remote.data.GetSmsCodeSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetSmsCode_Factory implements Factory<GetSmsCode> {
  private final Provider<GetSmsCodeSource> getSmsCodeSourceProvider;

  public GetSmsCode_Factory(Provider<GetSmsCodeSource> getSmsCodeSourceProvider) {
    this.getSmsCodeSourceProvider = getSmsCodeSourceProvider;
  }

  @Override
  public GetSmsCode get() {
    // The source is fetched anew from its provider on every call, and each call yields a separate
    // GetSmsCode.
    return newInstance(getSmsCodeSourceProvider.get());
  }

  public static GetSmsCode_Factory create(
      Provider<GetSmsCodeSource> getSmsCodeSourceProvider) {
    return new GetSmsCode_Factory(getSmsCodeSourceProvider);
  }

  public static GetSmsCode newInstance(GetSmsCodeSource getSmsCodeSource) {
    return new GetSmsCode(getSmsCodeSource);
  }
}
