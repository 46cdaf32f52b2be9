/*
 * Builds PatientViewModel instances for Dagger. It holds providers for YrManager, UserRepo and
 * Logger. Each get() resolves all three and hands them to newInstance in constructor order.
 * newInstance can also be called directly with ready values.
 */
package com.norvavel.go.ui.me.viewmodel;

import com.norvavel.go.domain.auth.YrManager;
import com.norvavel.go.repo.data.UserRepo;
import com.norvavel.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PatientViewModel_Factory implements Factory<PatientViewModel> {
  private final Provider<YrManager> yrManagerProvider;

  private final Provider<UserRepo> userRepoProvider;

  private final Provider<Logger> loggerProvider;

  public PatientViewModel_Factory(Provider<YrManager> yrManagerProvider,
      Provider<UserRepo> userRepoProvider, Provider<Logger> loggerProvider) {
    this.yrManagerProvider = yrManagerProvider;
    this.userRepoProvider = userRepoProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public PatientViewModel get() {
    // Each provider is queried per call, so whether an argument is a singleton or a new object is
    // decided by the binding behind it.
    return newInstance(yrManagerProvider.get(), userRepoProvider.get(), loggerProvider.get());
  }

  public static PatientViewModel_Factory create(Provider<YrManager> yrManagerProvider,
      Provider<UserRepo> userRepoProvider, Provider<Logger> loggerProvider) {
    return new PatientViewModel_Factory(yrManagerProvider, userRepoProvider, loggerProvider);
  }

  public static PatientViewModel newInstance(YrManager yrManager, UserRepo userRepo,
      Logger logger) {
    // Argument order must follow the PatientViewModel constructor; the three types differ, so a
    // mismatch fails to compile.
    return new PatientViewModel(yrManager, userRepo, logger);
  }
}
