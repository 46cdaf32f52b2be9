/*
 * Declares the Retrofit endpoints for the device lifecycle: activation, binding, connect and
 * disconnect, editing, updates and unbinding. It also covers training session summaries, analysis
 * history and summaries, and bundle and test file access. Each method returns an unsent Call that
 * runs once through execute or enqueue, and every reply is wrapped in the generic Response type.
 */
package com.norvavel.go.repo.remote.api

import com.norvavel.go.repo.local.entities.SummaryReport
import com.norvavel.go.repo.remote.entities.Response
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

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface DeviceService {

    @POST("go-api/device/session/summary/upload")
    fun summaryUpload(@Body req: TrainDataReq): Call<Response<Boolean>>

    /**
     * Takes the same TrainDataReq as summaryUpload, but its reply is parsed straight into
     * SummaryReport, a type from the local entities package rather than a remote response type.
     */
    @POST("go-api/device/session/summary/v2")
    fun summaryReport(@Body req: TrainDataReq): Call<Response<SummaryReport>>

    /**
     * All six parts are sent in this fixed order, and each is built by the caller as form-data
     * with its own name. Plain text fields such as remark and dataVersion must also be wrapped as
     * parts. The server answers with the resulting BundleT.
     */
    @Multipart
    @POST("go-api/device/upload/bundle/v2")
    fun uploadBundle(
        @Part userId: MultipartBody.Part,
        @Part deviceId: MultipartBody.Part,
        @Part name: MultipartBody.Part,
        @Part remark: MultipartBody.Part,
        @Part dataVersion: MultipartBody.Part,
        @Part file: MultipartBody.Part
    ): Call<Response<BundleT>>

    @POST("go-api/device/active")
    fun active(@Body req: DeviceActiveReq): Call<Response<DeviceT>>

    @POST("go-api/device/binding/v2")
    fun binding(@Body req: DeviceBindingReq): Call<Response<DeviceT>>

    @POST("go-api/device/scan/binding")
    fun scanBinding(@Body req: DeviceScanBindingReq): Call<Response<DeviceT>>

    @POST("go-api/device/unbinding")
    fun unbinding(@Body req: DeviceUnbindingReq): Call<Response<Boolean>>

    @GET("go-api/device/test/files")
    fun testFiles(): Call<Response<List<BundleFile>>>

    @POST("go-api/device/connected")
    fun connected(@Body req: DeviceConnectedReq): Call<Response<Boolean>>

    @GET("go-api/device/session/analysis/history")
    fun analysisHistory(
        @Query("userId") userId: String,
        @Query("scope") scope: String,
        @Query("item") item: String,
    ): Call<Response<AnalysisHistory>>

    @GET("go-api/device/user")
    fun devices(@Query("userId") userId: String): Call<Response<List<DeviceT>>>

    /**
     * Retrofit URL-encodes deviceId before placing it in the path, so a slash in the id stays
     * inside one segment instead of changing the route.
     */
    @GET("go-api/device/{deviceId}")
    fun getDeviceDetail(@Path("deviceId") deviceId: String): Call<Response<DeviceT>>

    /**
     * v is sent as a query value that defaults to "2" for Kotlin callers. Unlike analysisHistory,
     * this call takes no scope.
     */
    @GET("go-api/device/session/analysis/summary")
    fun analysisSummary(
        @Query("userId") userId: String,
        @Query("item") item: String,
        @Query("v") v: String = "2"
    ): Call<Response<AnalysisSummary>>

    @GET("go-api/device/check/bound")
    fun boundCheck(
        @Query("userId") userId: String,
        @Query("serialNumber") serialNumber: String
    ): Call<Response<CheckBoundRsp>>

    @POST("go-api/device/disconnect")
    fun disconnect(@Body req: DeviceDisConnectReq): Call<Response<Boolean>>

    @POST("go-api/device/edit")
    fun edit(@Body req: DeviceEditReq): Call<Response<DeviceT>>

    @POST("go-api/device/update")
    fun update(@Body req: DeviceUpReq): Call<Response<DeviceT>>

}
