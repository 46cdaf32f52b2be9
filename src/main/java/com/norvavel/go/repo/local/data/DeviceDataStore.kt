/*
 * Applies server results to the local device, session, summary report and bundle tables. Each
 * suspend method handles one event through the DAOs, and EntityDao inserts use REPLACE, so they
 * overwrite rows with the same key.
 */
package com.norvavel.go.repo.local.data

import com.norvavel.go.repo.local.daos.BundleDao
import com.norvavel.go.repo.local.daos.DeviceDao
import com.norvavel.go.repo.local.daos.SessionDao
import com.norvavel.go.repo.local.daos.SummaryReportDao
import com.norvavel.go.repo.local.entities.Bundle
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.local.entities.Session
import com.norvavel.go.repo.local.entities.SummaryReport
import javax.inject.Inject

class DeviceDataStore @Inject constructor(
    val deviceDao: DeviceDao,
    val sessionDao: SessionDao,
    private val bundleDao: BundleDao,
    val summaryReportDao: SummaryReportDao
) {

    /**
     * Prunes stale devices first and then upserts, so the user ends up with exactly the listed
     * devices.
     */
    suspend fun onGetDevices(userId: String, devices: List<Device>) {
        deviceDao.deleteByUserId(userId, devices.map { it.id })
        deviceDao.insertAll(devices)
    }

    suspend fun onBindingDevice(device: Device) {
        // Only the inserted device can stay active for this user.
        deviceDao.updateBindingByUserId(device.userId)
        deviceDao.insert(device)
    }

    suspend fun onUpdateDevice(device: Device) {
        deviceDao.insert(device)
    }

    suspend fun onUnbinding(deviceId: String) {
        deviceDao.deleteById(deviceId)
    }

    suspend fun onSessionLatest(session: Session) {
        sessionDao.insert(session)
    }

    /**
     * Keeps one report per user. A new sessionTime clears the user's rows and inserts a fresh id;
     * an equal sessionTime reuses old.id and updates only when the contents differ. For example,
     * old 100 and new 120 lead to a delete and then an insert.
     */
    suspend fun onSessionLatest(summaryReport: SummaryReport) {
        val old = summaryReportDao.findOneByUserId(summaryReport.userId)
        if (old == null || summaryReport.sessionTime != old.sessionTime) {
            summaryReportDao.deleteByUserId(summaryReport.userId)
            summaryReport.id = summaryReportDao.insert(summaryReport)
        } else {
            summaryReport.id = old.id
            if (old != summaryReport) {
                summaryReportDao.update(summaryReport)
            }
        }
    }

    suspend fun onLiveReportUploaded(userId: String) {
        sessionDao.deleteByUserId(userId)
        // Live reports are stored under userId prefixed with lv, so this clears those and not the
        // plain report.
        summaryReportDao.deleteByUserId("lv${userId}")
    }

    suspend fun onBundleUploaded(bundle: Bundle) {
        val old = bundleDao.selectById(bundle.id)
        if (old != null) {
            // Carries over the stored aid so that the REPLACE insert keeps it.
            bundle.aid = old.aid
        }
        bundleDao.insert(bundle)
    }
}
