/*
 * Builds UserViewModel instances for Dagger from seven dependencies: the UserUpdate, GetUserDetail
 * and UserSetImage interactors, MMKV, UserRepo, Logger and YrManager. Each is held as a Provider.
 * Each get() resolves all seven and hands them to newInstance in constructor order. newInstance
 * also lets a caller build the view model from ready values without providers.
 */
package com.norvavel.go.ui.me.viewmodel;

import com.tencent.mmkv.MMKV;
import com.norvavel.go.domain.auth.YrManager;
import com.norvavel.go.domain.interactors.GetUserDetail;
import com.norvavel.go.domain.interactors.UserSetImage;
import com.norvavel.go.domain.interactors.UserUpdate;
import com.norvavel.go.repo.data.UserRepo;
import com.norvavel.log.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserViewModel_Factory implements Factory<UserViewModel> {
  private final Provider<UserUpdate> userUpdateProvider;

  private final Provider<GetUserDetail> getUserDetailProvider;

  /**
   * Holds the UserSetImage interactor; the field and the constructor argument are named
   * setUserImage, the reverse of the type's word order.
   */
  private final Provider<UserSetImage> setUserImageProvider;

  private final Provider<MMKV> mmkvProvider;

  private final Provider<UserRepo> userRepoProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<YrManager> yrManagerProvider;

  public UserViewModel_Factory(Provider<UserUpdate> userUpdateProvider,
      Provider<GetUserDetail> getUserDetailProvider, Provider<UserSetImage> setUserImageProvider,
      Provider<MMKV> mmkvProvider, Provider<UserRepo> userRepoProvider,
      Provider<Logger> loggerProvider, Provider<YrManager> yrManagerProvider) {
    this.userUpdateProvider = userUpdateProvider;
    this.getUserDetailProvider = getUserDetailProvider;
    this.setUserImageProvider = setUserImageProvider;
    this.mmkvProvider = mmkvProvider;
    this.userRepoProvider = userRepoProvider;
    this.loggerProvider = loggerProvider;
    this.yrManagerProvider = yrManagerProvider;
  }

  @Override
  public UserViewModel get() {
    // Resolves every provider on each call, in the order UserUpdate, GetUserDetail, UserSetImage,
    // MMKV, UserRepo, Logger, YrManager. Whether a value is shared across view models depends on
    // each provider's binding, not on this factory.
    return newInstance(userUpdateProvider.get(), getUserDetailProvider.get(), setUserImageProvider.get(), mmkvProvider.get(), userRepoProvider.get(), loggerProvider.get(), yrManagerProvider.get());
  }

  public static UserViewModel_Factory create(Provider<UserUpdate> userUpdateProvider,
      Provider<GetUserDetail> getUserDetailProvider, Provider<UserSetImage> setUserImageProvider,
      Provider<MMKV> mmkvProvider, Provider<UserRepo> userRepoProvider,
      Provider<Logger> loggerProvider, Provider<YrManager> yrManagerProvider) {
    // Returns a new factory each time, unlike the stateless key factories, because this one holds
    // its providers.
    return new UserViewModel_Factory(userUpdateProvider, getUserDetailProvider, setUserImageProvider, mmkvProvider, userRepoProvider, loggerProvider, yrManagerProvider);
  }

  public static UserViewModel newInstance(UserUpdate userUpdate, GetUserDetail getUserDetail,
      UserSetImage setUserImage, MMKV mmkv, UserRepo userRepo, Logger logger,
      YrManager yrManager) {
    // All seven parameter types differ, so any change to the UserViewModel constructor's signature
    // fails compilation here instead of mixing up arguments.
    return new UserViewModel(userUpdate, getUserDetail, setUserImage, mmkv, userRepo, logger, yrManager);
  }
}
