package com.norvavel.go.domain.interactors;

import com.norvavel.go.base.AppCoroutineDispatchers;
import com.norvavel.go.repo.data.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds AuthByCm objects for Dagger from a UserRepo and AppCoroutineDispatchers. The two
 * providers are stored at construction. Each get() resolves both and passes them to newInstance()
 * in the constructor's parameter order.
 */
public final class AuthByCm_Factory implements Factory<AuthByCm> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<AppCoroutineDispatchers> dispatchersProvider;

  public AuthByCm_Factory(Provider<UserRepo> userRepoProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    this.userRepoProvider = userRepoProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public AuthByCm get() {
    // Nothing is cached here, so two calls give two distinct AuthByCm objects.
    return newInstance(userRepoProvider.get(), dispatchersProvider.get());
  }

  public static AuthByCm_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    return new AuthByCm_Factory(userRepoProvider, dispatchersProvider);
  }

  /**
   * Static path for building one directly when the UserRepo and dispatchers are already in hand.
   */
  public static AuthByCm newInstance(UserRepo userRepo, AppCoroutineDispatchers dispatchers) {
    return new AuthByCm(userRepo, dispatchers);
  }
}
