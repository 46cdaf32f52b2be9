package com.norvavel.go.domain.interactors;

import com.norvavel.go.base.AppCoroutineDispatchers;
import com.norvavel.go.repo.data.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds AuthBySms objects for Dagger from a UserRepo and AppCoroutineDispatchers. Only the two
 * providers are stored. Every get() resolves them and passes them to newInstance(), in the order
 * the AuthBySms constructor expects.
 */
public final class AuthBySms_Factory implements Factory<AuthBySms> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<AppCoroutineDispatchers> dispatchersProvider;

  public AuthBySms_Factory(Provider<UserRepo> userRepoProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    this.userRepoProvider = userRepoProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public AuthBySms get() {
    // Fresh AuthBySms per call; the factory keeps no reference to what it returns.
    return newInstance(userRepoProvider.get(), dispatchersProvider.get());
  }

  public static AuthBySms_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    return new AuthBySms_Factory(userRepoProvider, dispatchersProvider);
  }

  /**
   * Used by get() and by any caller that already holds both dependencies.
   */
  public static AuthBySms newInstance(UserRepo userRepo, AppCoroutineDispatchers dispatchers) {
    return new AuthBySms(userRepo, dispatchers);
  }
}
