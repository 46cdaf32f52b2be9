/*
 * Wraps each device, report and analysis call of DeviceService in a suspend function that awaits
 * the Retrofit call inside withRetry and unwraps the response envelope. Every method treats code 1
 * as success and returns data, asserted non-null. Any other code becomes an ApiException carrying
 * the server message, or an empty string when it is absent, together with the code. The class
 * keeps no state besides the injected service, so its calls need no particular order. devices
 * skips the network for a blank user id, and uploadBundle builds a multipart form from a request
 * and a file.
 */
package com.norvavel.go.repo.remote.data

import com.norvavel.go.exceptions.ApiException
import com.norvavel.go.repo.local.entities.SummaryReport
import com.norvavel.go.repo.remote.api.DeviceService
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
import com.norvavel.go.repo.remote.entities.rsp.AnalysisHistory
import com.norvavel.go.repo.remote.entities.rsp.AnalysisSummary
import com.norvavel.go.repo.remote.entities.rsp.BundleFile
import com.norvavel.go.repo.remote.entities.rsp.BundleT
import com.norvavel.go.repo.remote.entities.rsp.CheckBoundRsp
import com.norvavel.go.repo.remote.entities.rsp.DeviceT
import com.norvavel.go.repo.remote.extensions.withRetry

import java.io.File

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.await

class DeviceDataSource @Inject constructor(
    val remote: DeviceService
) {
    /**
     * The throw sits inside the withRetry block, so server-side failures pass through withRetry
     * just as failures of await itself do.
     */
    suspend fun testFiles(): List<BundleFile> = withRetry {
        val response = remote.testFiles().await()

        // Code 1 is the only success value. For example, a response with code 0 and a null msg
        // ends in ApiException("", 0).
        if (response.code == 1) {
            // The !! turns a success envelope with null data into a NullPointerException rather
            // than an ApiException.
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }

    suspend fun devices(userId: String): List<DeviceT> {
        // A blank userId such as "" or "  " returns an empty list without calling the service or
        // entering withRetry.
        return if (userId.isBlank()) {
            emptyList()
        } else {
            withRetry {
                val response = remote.devices(userId).await()

                if (response.code == 1) {
                    response.data!!
                } else {
                    throw ApiException(response.msg ?: "", response.code)
                }
            }
        }
    }

    suspend fun binding(req: DeviceBindingReq): DeviceT = withRetry {
        val response = remote.binding(req).await()

        if (response.code == 1) {
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }

    suspend fun boundCheck(userId: String, serialNumber: String): CheckBoundRsp = withRetry {
        val response = remote.boundCheck(userId, serialNumber).await()

        if (response.code == 1) {
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }

    suspend fun scanBinding(req: DeviceScanBindingReq): DeviceT = withRetry {
        val response = remote.scanBinding(req).await()

        if (response.code == 1) {
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }

    suspend fun active(req: DeviceActiveReq): DeviceT = withRetry {
        val response = remote.active(req).await()

        if (response.code == 1) {
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }

    /**
     * The Boolean comes straight from the server's data field, so false is an ordinary result and
     * only a code other than 1 throws.
     */
    suspend fun connected(req: DeviceConnectedReq): Boolean = withRetry {
        val response = remote.connected(req).await()

        if (response.code == 1) {
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }

    suspend fun disconnect(req: DeviceDisConnectReq): Boolean = withRetry {
        val response = remote.disconnect(req).await()

        if (response.code == 1) {
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }

    suspend fun update(req: DeviceUpReq): DeviceT = withRetry {
        val response = remote.update(req).await()

        if (response.code == 1) {
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }

    suspend fun edit(req: DeviceEditReq): DeviceT = withRetry {
        val response = remote.edit(req).await()

        if (response.code == 1) {
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }

    suspend fun unbinding(req: DeviceUnbindingReq): Boolean = withRetry {
        val response = remote.unbinding(req).await()

        if (response.code == 1) {
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }

    /**
     * Sends the TrainDataReq to summaryUpload, while summaryReportV2 sends the same request type
     * to summaryReport and gets a SummaryReport back.
     */
    suspend fun uploadLiveReport(req: TrainDataReq): Boolean = withRetry {
        val response = remote.summaryUpload(req).await()

        if (response.code == 1) {
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }

    suspend fun summaryReportV2(req: TrainDataReq): SummaryReport = withRetry {
        val response = remote.summaryReport(req).await()

        if (response.code == 1) {
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }

    /**
     * userId, scope and item are passed through unchanged, with no blank check like the one in
     * devices.
     */
    suspend fun analysisHistory(
        userId: String,
        scope: String,
        item: String
    ): AnalysisHistory = withRetry {
        val response = remote.analysisHistory(userId, scope, item).await()

        if (response.code == 1) {
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }

    suspend fun analysisSummary(
        userId: String,
        item: String
    ): AnalysisSummary = withRetry {
        val response = remote.analysisSummary(userId, item).await()

        if (response.code == 1) {
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }

    /**
     * The form parts are built inside the withRetry block, so any repeated run of the block builds
     * them again and reads file anew.
     */
    suspend fun uploadBundle(req: BundleUploadReq, file: File): BundleT = withRetry {
        // Sends five text fields plus the file. A null remark goes out as an empty field and
        // dataVersion as its toString form. The file part uses file.name as its filename and the
        // media type multipart/form-data with charset UTF-8.
        val response = remote.uploadBundle(
            MultipartBody.Part.createFormData("userId", req.userId),
            MultipartBody.Part.createFormData("deviceId", req.deviceId),
            MultipartBody.Part.createFormData("name", req.name),
            MultipartBody.Part.createFormData("remark", req.remark ?: ""),
            MultipartBody.Part.createFormData(
                "dataVersion",
                req.dataVersion.toString()
            ),
            MultipartBody.Part.createFormData(
                "file",
                file.name,
                file.asRequestBody("multipart/form-data;charset=UTF-8".toMediaType())
            )
        ).await()

        // Same envelope rule as the other calls: code 1 yields the BundleT, and any other code
        // throws ApiException.
        if (response.code == 1) {
            response.data!!
        } else {
            throw ApiException(response.msg ?: "", response.code)
        }
    }
}
