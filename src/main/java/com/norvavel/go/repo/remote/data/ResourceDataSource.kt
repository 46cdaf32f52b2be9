/*
 * Wraps the remote resource and upload services as suspending calls that return each response's
 * payload. Every method runs its request inside withRetry and awaits the Retrofit call. Any
 * response code other than 1 becomes an ApiException carrying the server message and code. On code
 * 1 the payload is returned with a non-null assertion. No state is kept between calls beyond the
 * two injected services.
 */
package com.norvavel.go.repo.remote.data

import com.norvavel.go.exceptions.ApiException
import com.norvavel.go.repo.remote.api.ResourceService
import com.norvavel.go.repo.remote.api.UploadService
import com.norvavel.go.repo.remote.entities.req.LogUploadReq
import com.norvavel.go.repo.remote.entities.req.ResourcesGetReq
import com.norvavel.go.repo.remote.entities.req.ResourcesSetReq
import com.norvavel.go.repo.remote.entities.req.SupportCheckedReq
import com.norvavel.go.repo.remote.entities.rsp.AdItem
import com.norvavel.go.repo.remote.entities.rsp.SupportCheckRsp
import com.norvavel.go.repo.remote.extensions.withRetry
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.await

/**
 * Both services are injected and exposed as public properties: remote serves the resource, version
 * and ad calls, and upload serves only the log upload.
 */
class ResourceDataSource @Inject constructor(val remote: ResourceService, val upload: UploadService) {

    suspend fun getResources(req: ResourcesGetReq): Map<String, String> = withRetry {
        val rsp = remote.getResources(req.userId, req.keys).await()
        rsp.run {
            // A null msg becomes an empty message, so ApiException always gets a non-null string;
            // for example, code 0 with msg null throws ApiException("", 0).
            if (code != 1) throw ApiException(msg ?: "", code)
            // If the server reports code 1 but omits data, this throws NullPointerException rather
            // than ApiException.
            data!!
        }
    }

    suspend fun setResource(req: ResourcesSetReq): Boolean = withRetry {
        val rsp = remote.setResources(req).await()
        rsp.run {
            if (code != 1) throw ApiException(msg ?: "", code)
            data!!
        }
    }

    suspend fun checkVersion(req: SupportCheckedReq): SupportCheckRsp = withRetry {
        val rsp = remote.checkVersion(req).await()
        rsp.run {
            if (code != 1) throw ApiException(msg ?: "", code)
            data!!
        }
    }

    suspend fun getAds(userId: String): Map<String, List<AdItem>> = withRetry {
        val rsp = remote.getAds(userId).await()
        rsp.run {
            if (code != 1) throw ApiException(
                msg ?: "", code
            )
            data!!
        }
    }

    suspend fun cancelAd(userId: String, adId: String): Boolean  = withRetry{
        val rsp = remote.cancelAd(userId, adId).await()
        rsp.run {
            if (code != 1) throw ApiException(
                msg ?: "", code
            )
            data!!
        }
    }

    /**
     * The three request fields go as plain form parts, and the file goes as a fourth part named
     * "file" under its own file name.
     */
    suspend fun uploadLog(req: LogUploadReq, file: File): Boolean = withRetry {
        val rsp = upload.uploadLog(
            MultipartBody.Part.createFormData("userId", req.userId),
            MultipartBody.Part.createFormData("deviceId", req.deviceId),
            MultipartBody.Part.createFormData("name", req.name),
            MultipartBody.Part.createFormData(
                "file",
                file.name,
                file.asRequestBody("multipart/form-data;charset=UTF-8".toMediaType())
            )
        ).await()
        rsp.run {
            if (code != 1) throw ApiException(msg ?: "", code)
            data!!
        }
    }
}
