/*
 * Declares one accessor per DAO, giving callers a single place to get the typed query objects for
 * users, auth, devices, resources, BLE files, bundles, sessions, summary reports, event statistics
 * and links.
 */
package com.norvavel.go.repo.local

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

interface YrDatabase {

    /**
     * Named accountDao, but it returns the UserDao that reads and writes the user table.
     */
    fun accountDao(): UserDao

    fun authDao(): AuthDao

    fun deviceDao(): DeviceDao

    fun resourcesDao(): ResourceDao

    fun bleFilesDao(): BleFilesDao

    fun bundleDao(): BundleDao

    fun sessionDao(): SessionDao

    fun summaryReportDao(): SummaryReportDao

    fun eventStatisticsDao(): EventStatisticsDao

    fun linkDao(): LinkDao
}
