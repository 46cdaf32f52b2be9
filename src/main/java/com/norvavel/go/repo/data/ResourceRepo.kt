/*
 * Per-user key/value resources sit behind a remote data source and a local store, and version
 * checks, ads and log uploads pass straight through to the remote source. Reading fetches remote
 * values, applies two flags to YrManager and the file logger, and saves the values locally. It
 * then answers from the local store, so a remote failure still returns stored values. Writing
 * tries the remote source first, then always updates the upload flag and the local store.
 */
package com.norvavel.go.repo.data

import com.norvavel.cpp.lib.extend.Logger.Companion.LOG_FILE
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.repo.local.data.ResourceDataStore
import com.norvavel.go.repo.remote.data.ResourceDataSource
import com.norvavel.go.repo.remote.entities.req.LogUploadReq
import com.norvavel.go.repo.remote.entities.req.ResourcesGetReq
import com.norvavel.go.repo.remote.entities.req.ResourcesSetReq
import com.norvavel.go.repo.remote.entities.req.SupportCheckedReq
import com.norvavel.go.repo.remote.entities.rsp.AdItem
import com.norvavel.go.repo.remote.entities.rsp.SupportCheckRsp
import com.norvavel.log.Logger
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

@Singleton
class ResourceRepo @Inject constructor(
    val dataSource: ResourceDataSource,
    val dataStore: ResourceDataStore,
    val yrManager: YrManager,
    val logger: Logger
) {

    /**
     * Keys arrive as one comma-separated string, so "a,b" is read as ["a","b"]; nothing is
     * trimmed, and "a, b" asks for " b".
     */
    suspend fun getResources(req: ResourcesGetReq): Map<String, String> = coroutineScope {
        try {
            val remoteResult = dataSource.getResources(req)
            logger.f("[conf] userId: [${req.userId}] $remoteResult")
            // Only the exact string "true" turns recording on; a missing key or any other value
            // turns it off and reconfigures file logging to match.
            val isRecordLog = remoteResult["isBleRecordLog"] == "true"
            yrManager.mIsBleRecordLog = isRecordLog
            logger.setupFileLogging(LOG_FILE, req.userId, isRecordLog)
            // Unlike the record flag, an absent data_upload key leaves the current value
            // unchanged.
            if (remoteResult.containsKey("data_upload")) {
                yrManager.mDataUploadOpen = remoteResult["data_upload"] == "true"
            }
            dataStore.onUpdateResource(req.userId, remoteResult)
        } catch (e: Exception) {
            // Any exception skips the remaining steps, but flags already set keep their new
            // values.
            e.printStackTrace()
        }
        // The result always comes from the local store, refreshed above when the remote call succeeded
        return@coroutineScope dataStore.getResources(req.userId, req.keys.split(","))
    }

    suspend fun getResource(userId: String, key: String): String? {
        return dataStore.getResource(userId, key)
    }

    suspend fun setResources(req: ResourcesSetReq): Boolean = coroutineScope {
        try {
            dataSource.setResource(req)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // This runs even when the remote write threw, so the flag follows the requested value
            // even if the server never got it.
            if (req.data.containsKey("data_upload")) {
                yrManager.mDataUploadOpen = req.data["data_upload"] == "true"
            }
        }
        // The Boolean returned is the local store's result, not the remote one.
        return@coroutineScope dataStore.onUpdateResource(req.userId, req.data)
    }

    suspend fun checkVersion(req: SupportCheckedReq): SupportCheckRsp = coroutineScope {
        return@coroutineScope dataSource.checkVersion(req)
    }

    suspend fun getAds(userId: String): Map<String, List<AdItem>> = coroutineScope {
        return@coroutineScope dataSource.getAds(userId)
    }

    suspend fun cancelAd(userId: String, adId: String): Boolean = coroutineScope {
        return@coroutineScope dataSource.cancelAd(userId, adId)
    }

    /**
     * The file is deleted only when the source reports success, and it stays on disk otherwise;
     * unlike the resource methods, exceptions are printed and then rethrown to the caller.
     */
    suspend fun uploadLog(req: LogUploadReq, file: File) = withContext(Dispatchers.IO) {
        try {
            val result = dataSource.uploadLog(req, file)
            if (result) {
                file.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }
}
