/*
 * Builds UserUpdate objects for Dagger from a UserRepo. The provider is held at construction and
 * read again on every get().
 */
package com.norvavel.go.domain.interactors;

import com.norvavel.go.repo.data.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserUpdate_Factory implements Factory<UserUpdate> {
  private final Provider<UserRepo> userRepoProvider;

  public UserUpdate_Factory(Provider<UserRepo> userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public UserUpdate get() {
    // No caching: two calls give two distinct UserUpdate objects.
    return newInstance(userRepoProvider.get());
  }

  public static UserUpdate_Factory create(Provider<UserRepo> userRepoProvider) {
    return new UserUpdate_Factory(userRepoProvider);
  }

  public static UserUpdate newInstance(UserRepo userRepo) {
    return new UserUpdate(userRepo);
  }
}
