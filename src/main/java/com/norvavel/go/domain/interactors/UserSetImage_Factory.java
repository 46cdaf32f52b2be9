/*
 * Builds UserSetImage objects for Dagger from a UserRepo. The stored provider is resolved on each
 * get(), and the result goes straight to the UserSetImage constructor.
 */
package com.norvavel.go.domain.interactors;

import com.norvavel.go.repo.data.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserSetImage_Factory implements Factory<UserSetImage> {
  private final Provider<UserRepo> userRepoProvider;

  public UserSetImage_Factory(Provider<UserRepo> userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public UserSetImage get() {
    // Each call gives a distinct UserSetImage; this factory keeps nothing.
    return newInstance(userRepoProvider.get());
  }

  public static UserSetImage_Factory create(Provider<UserRepo> userRepoProvider) {
    return new UserSetImage_Factory(userRepoProvider);
  }

  public static UserSetImage newInstance(UserRepo userRepo) {
    return new UserSetImage(userRepo);
  }
}
