/*
 * Supplies each DAO interface to Hilt's singleton graph by calling the matching accessor on the
 * injected YrDatabase. RoomDbModuleBinds resolves that YrDatabase to the single YrRoomDatabase
 * from RoomDbModule, so every DAO comes from one database. The providers carry no scope, so Dagger
 * calls the accessor again for each injection point instead of caching the DAO.
 */
package com.norvavel.go.repo.local.inject

import com.norvavel.go.repo.local.YrDatabase
import com.norvavel.go.repo.local.daos.AuthDao
import com.norvavel.go.repo.local.daos.BleFilesDao
import com.norvavel.go.repo.local.daos.BundleDao
import com.norvavel.go.repo.local.daos.DeviceDao
import com.norvavel.go.repo.local.daos.EventStatisticsDao
import com.norvavel.go.repo.local.daos.LinkDao
import com.norvavel.go.repo.local.daos.ResourceDao
import com.norvavel.go.repo.local.daos.SessionDao
import com.norvavel.go.repo.local.daos.SummaryReportDao
import com.norvavel.go.repo.local.daos.UserDao

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides

@Module
@InstallIn(SingletonComponent::class)
object RoomDbDaoModule {

    /**
     * The UserDao is taken from the accessor named accountDao, not from a method named after
     * UserDao.
     */
    @Provides
    fun provideAccountDao(db: YrDatabase): UserDao = db.accountDao()

    @Provides
    fun provideAuthDao(db: YrDatabase): AuthDao = db.authDao()


    @Provides
    fun provideBleFilesDao(db: YrDatabase): BleFilesDao = db.bleFilesDao()


    @Provides
    fun provideEventStatisticsDao(db: YrDatabase): EventStatisticsDao = db.eventStatisticsDao()


    @Provides
    fun provideResourceDao(db: YrDatabase): ResourceDao = db.resourcesDao()

    @Provides
    fun provideDeviceDao(db: YrDatabase): DeviceDao = db.deviceDao()

    @Provides
    fun provideSessionDao(db: YrDatabase): SessionDao = db.sessionDao()

    @Provides
    fun provideBundleDao(db: YrDatabase): BundleDao = db.bundleDao()

    @Provides
    fun provideSummaryReportDao(db: YrDatabase): SummaryReportDao = db.summaryReportDao()

    @Provides
    fun provideLinkDao(db: YrDatabase): LinkDao = db.linkDao()


}
