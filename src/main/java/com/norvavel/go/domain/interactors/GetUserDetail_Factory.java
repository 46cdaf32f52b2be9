/*
 * Builds GetUserDetail objects for Dagger from a UserRepo. The single provider is stored at
 * construction and read on every get().
 */
package com.norvavel.go.domain.interactors;

import com.norvavel.go.repo.data.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetUserDetail_Factory implements Factory<GetUserDetail> {
  private final Provider<UserRepo> userRepoProvider;

  public GetUserDetail_Factory(Provider<UserRepo> userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public GetUserDetail get() {
    // One new GetUserDetail per call, holding whatever UserRepo the provider returns at that
    // moment.
    return newInstance(userRepoProvider.get());
  }

  public static GetUserDetail_Factory create(Provider<UserRepo> userRepoProvider) {
    return new GetUserDetail_Factory(userRepoProvider);
  }

  public static GetUserDetail newInstance(UserRepo userRepo) {
    return new GetUserDetail(userRepo);
  }
}
