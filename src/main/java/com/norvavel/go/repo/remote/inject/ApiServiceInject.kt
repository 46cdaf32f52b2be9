/*
 * Supplies each API service interface to Hilt as a Retrofit-generated implementation. Every
 * provider draws on the same Retrofit instance qualified as retrofitApi, so all services share one
 * base URL, JSON converter and HTTP client. The providers carry no scope annotation, so Dagger
 * calls them again for each injection and creates a fresh proxy each time, although the Retrofit
 * instance underneath is a singleton.
 */
package com.norvavel.go.repo.remote.inject

import com.norvavel.go.repo.remote.api.AccountService
import com.norvavel.go.repo.remote.api.AppService
import com.norvavel.go.repo.remote.api.DeviceService
import com.norvavel.go.repo.remote.api.OauthService
import com.norvavel.go.repo.remote.api.ResourceService
import com.norvavel.go.repo.remote.api.SmsService
import com.norvavel.go.repo.remote.api.UploadService
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import javax.inject.Named
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object ApiServiceInject {
    /**
     * The Named qualifier must match the one on provideRetrofit2, or Dagger fails to find a
     * Retrofit binding.
     */
    @Provides
    fun provideOauthService(@Named("retrofitApi") retrofit: Retrofit): OauthService {
        return retrofit.create(OauthService::class.java)
    }

    @Provides
    fun provideAccountService(@Named("retrofitApi") retrofit: Retrofit): AccountService {
        return retrofit.create(AccountService::class.java)
    }

    @Provides
    fun provideSmsService(@Named("retrofitApi") retrofit: Retrofit): SmsService {
        return retrofit.create(SmsService::class.java)
    }

    @Provides
    fun provideUploadService(@Named("retrofitApi") retrofit: Retrofit): UploadService {
        return retrofit.create(UploadService::class.java)
    }

    @Provides
    fun provideResourceService(@Named("retrofitApi") retrofit: Retrofit): ResourceService {
        return retrofit.create(ResourceService::class.java)
    }

    @Provides
    fun provideDeviceService(@Named("retrofitApi") retrofit: Retrofit): DeviceService {
        return retrofit.create(DeviceService::class.java)
    }

    @Provides
    fun provideAppService(@Named("retrofitApi") retrofit: Retrofit): AppService {
        return retrofit.create(AppService::class.java)
    }
}
