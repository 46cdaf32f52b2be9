/*
 * Moves device and training data between a remote DeviceDataSource and the local DeviceDataStore
 * and BleFilesDao, running each suspend call on the io dispatcher. Most device calls send a
 * request, map the reply to a Device tagged with the caller's userId, and then write it locally,
 * so local state changes only after the remote call returns without throwing. Files received over
 * BLE pass through a chain: saveBleFile records a row, compressZ7 turns the raw file into a 7z
 * archive and sets status 1 when the raw file exists, and uploadBundle or syncErrBundles upload
 * the archive and then delete both the row and the archive. Live reports are stored under a userId
 * prefixed with "lv", so they sit apart from the normal summary report for the same user.
 */
package com.norvavel.go.repo.data

import com.norvavel.go.base.AppCoroutineDispatchers
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.exceptions.ApiException
import com.norvavel.go.repo.local.daos.BleFilesDao
import com.norvavel.go.repo.local.data.DeviceDataStore
import com.norvavel.go.repo.local.entities.BleFiles
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.local.entities.Session
import com.norvavel.go.repo.local.entities.SummaryReport
import com.norvavel.go.repo.remote.data.DeviceDataSource
import com.norvavel.go.repo.remote.entities.ERR_NET
import com.norvavel.go.repo.remote.entities.req.BundleUploadReq
import com.norvavel.go.repo.remote.entities.req.DeviceActiveReq
import com.norvavel.go.repo.remote.entities.req.DeviceBindingReq
import com.norvavel.go.repo.remote.entities.req.DeviceConnectedReq
import com.norvavel.go.repo.remote.entities.req.DeviceDisConnectReq
import com.norvavel.go.repo.remote.entities.req.DeviceEditReq
import com.norvavel.go.repo.remote.entities.req.DeviceScanBindingReq
import com.norvavel.go.repo.remote.entities.req.DeviceUnbindingReq
import com.norvavel.go.repo.remote.entities.req.DeviceUpReq
import com.norvavel.go.repo.remote.entities.req.TrainDataReq

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

import unnamed.SevenZ7

/**
 * Held as a single instance by the injector, so all callers share the same store and DAO handles.
 */
@Singleton
class DeviceRepo @Inject constructor(
    val dispatchers: AppCoroutineDispatchers,
    val yrManager: YrManager,
    private val bleFilesDao: BleFilesDao,
    val source: DeviceDataSource,
    private val store: DeviceDataStore,
) {
    // >> Devices
    fun flowDevice(id: String): Flow<Device?> {
        // Reads only the local store; a null emission means no stored device has this id.
        return store.deviceDao.flowById(id)
    }

    // >> Devices
    fun flowDevices(userId: String): Flow<List<Device>> {
        return store.deviceDao.flowDevices(userId)
    }

    fun findTo7ZFile(): Flow<List<BleFiles>> {
        // Watches rows whose status is 0; compressZ7 moves a row off 0 by setting 1 or -11.
        return bleFilesDao.findByStatus(0)
    }

    fun findToUploadFile(): Flow<List<BleFiles>> {
        // Status 1 is what compressZ7 sets after writing the archive, so these rows carry the
        // z7name that uploadBundle needs.
        return bleFilesDao.findByStatus(1)
    }

    // >> Devices
    suspend fun devices(userId: String): List<Device> = withContext(dispatchers.io) {
        // Each remote device is tagged with the requesting userId before the whole list goes to
        // store.onGetDevices; the same list is returned.
        val devices = source.devices(userId).map { it.toDevice(userId) }
        store.onGetDevices(userId, devices)
        devices
    }
    suspend fun binding(req: DeviceBindingReq): Unit = withContext(dispatchers.io) {
        // Unlike scanBinding and active, the mapped device is stored but not returned.
        val device = source.binding(req).toDevice(req.userId)
        store.onBindingDevice(device)
    }
    suspend fun boundCheck(userId: String, serialName: String): Boolean = withContext(dispatchers.io) {
        // Only asks the server; nothing is written locally.
        source.boundCheck(userId, serialName).bound
    }
    suspend fun scanBinding(req: DeviceScanBindingReq) = withContext(dispatchers.io) {
        val device = source.scanBinding(req).toDevice(req.userId)
        store.onBindingDevice(device)
        device
    }
    suspend fun active(req: DeviceActiveReq) = withContext(dispatchers.io) {
        val device = source.active(req).toDevice(req.userId)
        store.onBindingDevice(device)
        device
    }
    suspend fun connected(req: DeviceConnectedReq) = withContext(dispatchers.io) {
        // connected and disconnect pass the request straight through and return the source's reply
        // without touching local storage.
        source.connected(req)
    }
    suspend fun disconnect(req: DeviceDisConnectReq) = withContext(dispatchers.io) {
        source.disconnect(req)
    }
    suspend fun update(req: DeviceUpReq) = withContext(dispatchers.io) {
        val device = source.update(req).toDevice(req.userId)
        store.onUpdateDevice(device)
        device
    }
    suspend fun edit(req: DeviceEditReq) = withContext(dispatchers.io) {
        val device = source.edit(req).toDevice(req.userId)
        store.onUpdateDevice(device)
        device
    }
    suspend fun unbinding(req: DeviceUnbindingReq) = withContext(dispatchers.io) {
        // The local row is removed only when the server answers true; the Boolean is returned
        // either way, and an exception from the source skips the local removal.
        source.unbinding(req).apply {
            if (this) store.onUnbinding(req.deviceId)
        }
    }

    // >> Live Report
    suspend fun uploadLiveReport(session: Session, end: Boolean = true) = withContext(dispatchers.io) {
        // Every summary and instant metric of the session is copied into the request, along with
        // its times, bundle count and deviceId.
        source.uploadLiveReport(TrainDataReq(userId = session.userId).also {
            it.beginTime = session.beginTime
            it.endTime = session.endTime
            it.bundleCount = session.bundleCount
            it.summStepsCount = session.summStepsCount
            it.summTotalDistance = session.summTotalDistance
            it.summMeanVelocity = session.summMeanVelocity
            it.summTotalWalkingTime = session.summTotalWalkingTime
            it.summMeanStrideLength = session.summMeanStrideLength
            it.summMeanStridePeriod = session.summMeanStridePeriod
            it.summMaxAssistanceForce = session.summMaxAssistanceForce
            it.summMaxAnkleRangeOfMotion = session.summMaxAnkleRangeOfMotion
            it.summMeanAnkleRangeOfMotion = session.summMeanAnkleRangeOfMotion
            it.summMeanAssistanceForce = session.summMeanAssistanceForce
            it.summUpstairsStepsCount = session.summUpstairsStepsCount
            it.summDownstairsStepsCount = session.summDownstairsStepsCount
            it.summStepsCountWAssistance = session.summStepsCountWAssistance
            it.instStrideLength = session.instStrideLength
            it.instMaxStridePeriod = session.instMaxStridePeriod
            it.instMaxStrideLength = session.instMaxStrideLength
            it.instMeanStrideLength = session.instMeanStrideLength
            it.instStridePeriod = session.instStridePeriod
            it.instMeanStridePeriod = session.instMeanStridePeriod
            it.instAnkleRangeOfMotion = session.instAnkleRangeOfMotion
            it.instMaxAnkleRangeOfMotion = session.instMaxAnkleRangeOfMotion
            it.instMeanAnkleRangeOfMotion = session.instMeanAnkleRangeOfMotion
            it.instAssistanceForce = session.instAssistanceForce
            it.instMaxAssistanceForce = session.instMaxAssistanceForce
            it.instMeanAssistanceForce = session.instMeanAssistanceForce
            it.instStairsType = session.instStairsType
            it.deviceId = session.deviceId
        }).apply {
           // end defaults to true; passing false uploads without calling onLiveReportUploaded, and
           // a false reply from the source skips that call as well.
           if (this && end) store.onLiveReportUploaded(session.userId)
        }
    }
    suspend fun latestReport(userId: String) = withContext(dispatchers.io) {
        // The session is looked up by userId, which matches because saveLiveReport sets session.id
        // to the userId before storing it.
        store.sessionDao.selectById(userId).let {
            // With no stored session the request carries only userId, and the other fields keep
            // their TrainDataReq defaults.
            TrainDataReq(userId = userId).also { req ->
                it?.let { l ->
                    req.beginTime = l.beginTime
                    req.endTime = l.endTime
                    req.bundleCount = l.bundleCount
                    req.summStepsCount = l.summStepsCount
                    req.summTotalDistance = l.summTotalDistance
                    req.summMeanVelocity = l.summMeanVelocity
                    req.summTotalWalkingTime = l.summTotalWalkingTime
                    req.summMeanStrideLength = l.summMeanStrideLength
                    req.summMeanStridePeriod = l.summMeanStridePeriod
                    req.summMaxAssistanceForce = l.summMaxAssistanceForce
                    req.summMaxAnkleRangeOfMotion = l.summMaxAnkleRangeOfMotion
                    req.summMeanAnkleRangeOfMotion = l.summMeanAnkleRangeOfMotion
                    req.summMeanAssistanceForce = l.summMeanAssistanceForce
                    req.summUpstairsStepsCount = l.summUpstairsStepsCount
                    req.summDownstairsStepsCount = l.summDownstairsStepsCount
                    req.summStepsCountWAssistance = l.summStepsCountWAssistance
                    req.instStrideLength = l.instStrideLength
                    req.instMaxStridePeriod = l.instMaxStridePeriod
                    req.instMaxStrideLength = l.instMaxStrideLength
                    req.instMeanStrideLength = l.instMeanStrideLength
                    req.instStridePeriod = l.instStridePeriod
                    req.instMeanStridePeriod = l.instMeanStridePeriod
                    req.instAnkleRangeOfMotion = l.instAnkleRangeOfMotion
                    req.instMaxAnkleRangeOfMotion = l.instMaxAnkleRangeOfMotion
                    req.instMeanAnkleRangeOfMotion = l.instMeanAnkleRangeOfMotion
                    req.instAssistanceForce = l.instAssistanceForce
                    req.instMaxAssistanceForce = l.instMaxAssistanceForce
                    req.instMeanAssistanceForce = l.instMeanAssistanceForce
                    req.instStairsType = l.instStairsType
                }
            }
        }.let {
            // The server's report is given the plain userId, without the lv prefix, before being
            // stored, so getSummaryReport(userId) looks it up by that same id.
            source.summaryReportV2(it).also { r ->
                r.userId = userId
                store.onSessionLatest(r)
            }
        }
    }
    suspend fun getLiveReport(userId: String) = withContext(dispatchers.io) {
        // Live reports are kept under lv plus the userId, the key that saveLiveReport writes.
        store.summaryReportDao.findOneByUserId("lv$userId")
    }

    suspend fun getSummaryReport(userId: String) = withContext(dispatchers.io) {
        store.summaryReportDao.findOneByUserId(userId)
    }
    suspend fun getSummaryReport(id: Long) = withContext(dispatchers.io) {
        // Looks up by row id rather than by user.
        store.summaryReportDao.selectById(id)
    }

    suspend fun saveLiveReport(session: Session, summaryReport: SummaryReport): Unit = withContext(dispatchers.io) {
        // Both arguments are changed in place: the session's id becomes its userId, the key
        // latestReport reads by, and the report's userId gains the lv prefix that getLiveReport
        // looks up.
        session.id = session.userId
        store.onSessionLatest(session)
        summaryReport.userId = "lv${summaryReport.userId}"
        store.onSessionLatest(summaryReport)
    }

    // >> Analysis
    suspend fun analysisHistory(userId: String, scope: String, item: String) = withContext(dispatchers.io) {
        // Analysis calls go only to the server; nothing is stored locally.
        source.analysisHistory(userId = userId, scope = scope, item = item)
    }
    suspend fun analysisSummary(userId: String, item: String) = withContext(dispatchers.io) {
        source.analysisSummary(userId, item = item)
    }

    // >> Bundle
    /**
     * 上传报告
     */
    suspend fun uploadBundle(first: BleFiles) = withContext(dispatchers.io) {
        val id = first.id
        try {
            // The name sent to the server is fileName plus .7z, while the file sent is the z7name
            // set by compressZ7, which is name plus .7z.
            val req = BundleUploadReq(first.userId, first.deviceId, first.z7version, "${first.fileName}.7z")
            // A row that was never compressed has a null z7name, so !! throws inside the try and
            // the row is marked with an upload error like any other non-API failure.
            val file = File(first.dir).resolve(first.z7name!!)
            source.uploadBundle(req, file)
            // The row is deleted only after the upload call returns without throwing, and the
            // archive file is removed after it.
            bleFilesDao.deleteById(id)
            file.delete()
        } catch (e: Exception) {
            e.printStackTrace()
            when (e) {
                is ApiException -> {
                    if (e.code == ERR_NET) {
                        // error code 900 leaves the upload status unchanged
                    } else {
                        // Any API error other than the network code, and any other exception, sets
                        // the upload error to -1.
                        bleFilesDao.updateUploadErr(id, -1)
                    }
                }
                else -> bleFilesDao.updateUploadErr(id, -1)
            }
            // The exception is rethrown in every case, so callers still see the failure after the
            // row has been updated.
            throw e
        }
    }

    /**
     * 上传出错的文件
     */
    suspend fun syncErrBundles(retryKey: Int) = withContext(dispatchers.io) {
        // Which rows come back for a key is decided by findNeedRetryUploadFiles; this loop only
        // uploads them.
        bleFilesDao.findNeedRetryUploadFiles(retryKey).also {
            println(" - br_files key: [$retryKey], bundles: [${it.size}]")
        }.forEach {
            // Each file has its own try, so one failed upload does not stop the rest and no upload
            // exception leaves this method.
            try {
                val id = it.id
                val req = BundleUploadReq(it.userId, it.deviceId, it.z7version, "${it.fileName}.7z")
                val file = File(it.dir).resolve(it.z7name!!)
                source.uploadBundle(req, file)
                bleFilesDao.deleteById(id)
                file.delete()
            } catch (e: Exception) {
                println(e.message)
                // On failure the row is written back with retryCount one higher and retryKey set
                // to this pass's key; unlike uploadBundle, network errors get no special case.
                bleFilesDao.update(it.apply {
                    retryCount += 1
                    this.retryKey = retryKey
                })
            }
        }
    }
    suspend fun saveBleFile(fileName: String, dir: String, name: String, byteSize: Int) = withContext(dispatchers.io) {
        // userId and deviceId fall back to empty strings when the manager has no current value.
        val bleFiles = BleFiles(fileName = fileName,
            userId = yrManager.dataUserId.value ?: "",
            deviceId = yrManager.device.value?.id ?: "",
            dir = dir, name = name, byteSize = byteSize)
        try {
            // The serial is the four characters after a known prefix or after the first dash, and
            // the timestamp text runs from one past the serial to four characters before the end;
            // for data-AB12-T.bin, serialHex is AB12 and s is T.
            var serialHex = ""
            if (name.startsWith("report-")) {
                serialHex = name.substring(7, 11)
            } else if (name.startsWith("data-")) {
                serialHex = name.substring(5, 9)
            } else {
                // With no dash, serialHex stays empty, so indexOf returns 0 and s starts at index
                // 1 of the name.
                val serialZone = name.indexOf("-")
                if (serialZone != -1) {
                    serialHex = name.substring(serialZone + 1, serialZone + 5)
                }
            }

            val s = name.substring(name.indexOf(serialHex) + serialHex.length + 1, name.length - 4)
            // Parsed milliseconds are divided by 1000 to store seconds; a null parse gives 0.
            val format = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ROOT)
            bleFiles.timestamp = format.parse(s)?.time?.div(1000) ?: 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        bleFilesDao.insert(bleFiles)
        bleFiles
    }

    suspend fun compressZ7(ble: BleFiles) = withContext(dispatchers.io) {
        // The archive is written next to the raw file, named as the raw name plus .7z.
        val z7Name = "${ble.name}.7z"
        val file = File(ble.dir)
        val dataFile = file.resolve(ble.name)
        // A missing raw file sets status -11 and leaves z7name unset, which moves the row off
        // status 0 without putting it in findToUploadFile.
        if (!dataFile.exists()){
            ble.status = -11
        } else {
            val dataFilePath = dataFile.path
            val z7FilePath = file.resolve(z7Name).path
            SevenZ7.compressFile(dataFilePath, z7FilePath, "<SEVEN_Z_PASSWORD>") // 压缩 7z
            ble.apply {
                this.z7name = z7Name
                // Status 1 puts the row in findToUploadFile; z7version 2 is later sent to the
                // server in BundleUploadReq.
                z7version = 2
                status = 1
            }
        }
        // The updated row is written back through insert in both branches.
        bleFilesDao.insert(ble)
        // Once the archive exists the raw file is deleted, leaving only the .7z on disk; in the
        // missing-file branch there is nothing to delete.
        dataFile.delete()
    }
}
