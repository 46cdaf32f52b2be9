/*
 * Uploads a list of files in one multipart request, each as a part named "files", and returns the
 * server's upload results, with the call wrapped in withRetry.
 */
package com.norvavel.go.domain.interactors

import com.norvavel.go.repo.local.resultentities.UploadResult
import com.norvavel.go.repo.remote.api.UploadService
import com.norvavel.go.repo.remote.extensions.withRetry
import java.io.File
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.await

class UploadFiles @Inject constructor(
    private val uploadService: UploadService
) : YrInteractor<UploadFiles.Params, List<UploadResult>>() {
    data class Params(val files: List<File>)

    override suspend fun doWork(params: Params): List<UploadResult> {
        /**
         * An empty list skips the request and yields no results.
         */
        if(params.files.isEmpty()) return emptyList()
        val builder = MultipartBody.Builder()
        params.files.forEach { file ->
            builder.addFormDataPart(
                "files",
                file.name,
                file.asRequestBody("multipart/form-data;".toMediaTypeOrNull())
            )
        }
        /**
         * The body is built inside the retried block, so each attempt gets a newly built request
         * body.
         */
        return withRetry { uploadService.files(builder.build()).await() }
    }
}
