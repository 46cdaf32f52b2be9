/*
 * Builds the Room database file "yr.go.db" from the application context as one singleton that all
 * DAOs share.
 */
package com.norvavel.go.repo.local.inject

import android.content.Context

import androidx.room.Room

import com.norvavel.go.repo.local.db.YrRoomDatabase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RoomDbModule {

    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext context: Context): YrRoomDatabase {
        return Room.databaseBuilder(
            context,
            YrRoomDatabase::class.java,
            "yr.go.db"
        ).addMigrations(*YrRoomDatabase.MIGRATIONS).build()
    }
}
