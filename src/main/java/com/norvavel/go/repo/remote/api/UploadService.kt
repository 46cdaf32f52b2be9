/*
 * Declares file and log uploads. file and files return a bare UploadResult list instead of the
 * Response wrapper used elsewhere, so their replies are read differently from uploadLog's.
 */
package com.norvavel.go.repo.remote.api

import com.norvavel.go.repo.local.resultentities.UploadResult
import com.norvavel.go.repo.remote.entities.Response

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface UploadService {

    @Multipart
    @POST("go-api/upload/file")
    fun file(
        @Part file: MultipartBody.Part,
    ): Call<List<UploadResult>>

    /**
     * This method has no Multipart annotation, so the caller must build the whole RequestBody,
     * including any boundary and content type, because Retrofit sends it as-is.
     */
    @POST("go-api/upload/files")
    fun files(
        @Body files: RequestBody,
    ): Call<List<UploadResult>>

    @Multipart
    @POST("go-api/device/upload/log")
    fun uploadLog(
        @Part userId: MultipartBody.Part,
        @Part deviceId: MultipartBody.Part,
        @Part name: MultipartBody.Part,
        @Part file: MultipartBody.Part
    ): Call<Response<Boolean>>

}
