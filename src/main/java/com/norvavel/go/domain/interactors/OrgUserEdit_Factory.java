/*
 * Builds OrgUserEdit objects for Dagger from a UserRepo. The provider is kept at construction and
 * resolved again on each get().
 */
package com.norvavel.go.domain.interactors;

import com.norvavel.go.repo.data.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OrgUserEdit_Factory implements Factory<OrgUserEdit> {
  private final Provider<UserRepo> userRepoProvider;

  public OrgUserEdit_Factory(Provider<UserRepo> userRepoProvider) {
    this.userRepoProvider = userRepoProvider;
  }

  @Override
  public OrgUserEdit get() {
    // Each call returns a distinct OrgUserEdit object.
    return newInstance(userRepoProvider.get());
  }

  public static OrgUserEdit_Factory create(Provider<UserRepo> userRepoProvider) {
    return new OrgUserEdit_Factory(userRepoProvider);
  }

  public static OrgUserEdit newInstance(UserRepo userRepo) {
    return new OrgUserEdit(userRepo);
  }
}
