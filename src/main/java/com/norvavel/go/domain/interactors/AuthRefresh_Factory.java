package com.norvavel.go.domain.interactors;

import com.norvavel.go.base.AppCoroutineDispatchers;
import com.norvavel.go.repo.data.UserRepo;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds AuthRefresh objects for Dagger from a UserRepo and AppCoroutineDispatchers. The two
 * providers are kept from construction. Every get() resolves them at that moment and passes them
 * to newInstance() in the AuthRefresh constructor's order.
 */
public final class AuthRefresh_Factory implements Factory<AuthRefresh> {
  private final Provider<UserRepo> userRepoProvider;

  private final Provider<AppCoroutineDispatchers> dispatchersProvider;

  public AuthRefresh_Factory(Provider<UserRepo> userRepoProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    this.userRepoProvider = userRepoProvider;
    this.dispatchersProvider = dispatchersProvider;
  }

  @Override
  public AuthRefresh get() {
    // Returns a new AuthRefresh on every call; sharing one instance would have to come from a
    // scope outside this class.
    return newInstance(userRepoProvider.get(), dispatchersProvider.get());
  }

  public static AuthRefresh_Factory create(Provider<UserRepo> userRepoProvider,
      Provider<AppCoroutineDispatchers> dispatchersProvider) {
    return new AuthRefresh_Factory(userRepoProvider, dispatchersProvider);
  }

  /**
   * Direct construction path that needs no providers.
   */
  public static AuthRefresh newInstance(UserRepo userRepo, AppCoroutineDispatchers dispatchers) {
    return new AuthRefresh(userRepo, dispatchers);
  }
}
