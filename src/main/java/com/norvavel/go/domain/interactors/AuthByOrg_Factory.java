package com.norvavel.go.domain.interactors;

import com.norvavel.go.base.AppCoroutineDispatchers;
import com.norvavel.go.repo.data.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds AuthByOrg objects for Dagger from a UserRepo and AppCoroutineDispatchers. The constructor
 * keeps the two providers. Each get() reads both and hands them to newInstance(), which passes
 * them unchanged to the AuthByOrg constructor.
 */
public final class AuthByOrg_Factory implements Factory<AuthByOrg> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<AppCoroutineDispatchers> dispatchersProvider;

  public AuthByOrg_Factory(Provider<UserRepo> userRepoProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    this.userRepoProvider = userRepoProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public AuthByOrg get() {
    // Providers are resolved on each call rather than once, so each new AuthByOrg gets whatever
    // they supply at that moment.
    return newInstance(userRepoProvider.get(), dispatchersProvider.get());
  }

  public static AuthByOrg_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    return new AuthByOrg_Factory(userRepoProvider, dispatchersProvider);
  }

  /**
   * Direct construction path that needs no providers.
   */
  public static AuthByOrg newInstance(UserRepo userRepo, AppCoroutineDispatchers dispatchers) {
    return new AuthByOrg(userRepo, dispatchers);
  }
}
