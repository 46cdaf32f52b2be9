package com.norvavel.go.repo.remote.inject

import com.norvavel.go.repo.remote.providers.OkHttpProvider
import com.norvavel.go.repo.remote.providers.YrOkHttpProvider
import dagger.Binds
import dagger.Module

@Module
internal abstract class NetworkBinds {

    /**
     * Every OkHttpProvider injection receives YrOkHttpProvider, which Dagger must be able to
     * construct.
     */
    @Binds
    abstract fun bindOkHttpProvider(provider: YrOkHttpProvider): OkHttpProvider
}
