/*
 * Binds the YrDatabase interface to the singleton YrRoomDatabase, so consumers depend on the
 * interface and share that one instance.
 */
package com.norvavel.go.repo.local.inject

import com.norvavel.go.repo.local.YrDatabase
import com.norvavel.go.repo.local.db.YrRoomDatabase

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class RoomDbModuleBinds {
    @Binds
    abstract fun bindYrDatabase(db:YrRoomDatabase):YrDatabase
}
