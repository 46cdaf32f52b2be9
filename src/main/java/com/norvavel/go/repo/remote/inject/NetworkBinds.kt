/*
 * Binds YrOkHttpProvider as the OkHttpProvider implementation, so the OkHttpClient built in
 * Retrofit2Module takes its settings from that class.
 */
package com.norvavel.go.repo.remote.inject

import com.norvavel.go.repo.remote.providers.OkHttpProvider
import com.norvavel.go.repo.remote.providers.YrOkHttpProvider
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
internal abstract class NetworkBinds {

    @Binds
    abstract fun bindOkHttpProvider(provider: YrOkHttpProvider): OkHttpProvider
}
