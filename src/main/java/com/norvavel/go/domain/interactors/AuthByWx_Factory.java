package com.norvavel.go.domain.interactors;

import com.norvavel.go.base.AppCoroutineDispatchers;
import com.norvavel.go.repo.data.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds AuthByWx objects for Dagger from a UserRepo and AppCoroutineDispatchers. The constructor
 * stores the two providers. Each get() reads both and forwards them to newInstance(), which calls
 * the AuthByWx constructor in the same order.
 */
public final class AuthByWx_Factory implements Factory<AuthByWx> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<AppCoroutineDispatchers> dispatchersProvider;

  public AuthByWx_Factory(Provider<UserRepo> userRepoProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    this.userRepoProvider = userRepoProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public AuthByWx get() {
    // Both providers are consulted on each call; this factory adds no caching or scoping.
    return newInstance(userRepoProvider.get(), dispatchersProvider.get());
  }

  public static AuthByWx_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    return new AuthByWx_Factory(userRepoProvider, dispatchersProvider);
  }

  /**
   * Static helper that lets callers build an AuthByWx without any providers.
   */
  public static AuthByWx newInstance(UserRepo userRepo, AppCoroutineDispatchers dispatchers) {
    return new AuthByWx(userRepo, dispatchers);
  }
}
