/*
 * Declares endpoints for per-user resources, user ads and a support version check. getResources
 * asks for keys through a query and returns a string-to-string map, while getAds returns its items
 * grouped under string keys.
 */
package com.norvavel.go.repo.remote.api

import com.norvavel.go.repo.remote.entities.Response
import com.norvavel.go.repo.remote.entities.req.ResourcesSetReq
import com.norvavel.go.repo.remote.entities.req.SupportCheckedReq
import com.norvavel.go.repo.remote.entities.rsp.AdItem
import com.norvavel.go.repo.remote.entities.rsp.SupportCheckRsp

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ResourceService {
    @POST("go-api/resources/set")
    fun setResources(@Body req: ResourcesSetReq): Call<Response<Boolean>>

    /**
     * keys is a single string, so the caller decides how several keys are joined. Retrofit sends
     * the value unchanged apart from URL encoding.
     */
    @GET("go-api/resources/get")
    fun getResources(
        @Query("userId") userId: String,
        @Query("keys") keys: String
    ): Call<Response<Map<String, String>>>

    @GET("go-api/ad/user")
    fun getAds(@Query("userId") userId: String): Call<Response<Map<String, List<AdItem>>>>

    @GET("go-api/ad/cancel")
    fun cancelAd(@Query("userId") userId: String, @Query("adId") adId: String): Call<Response<Boolean>>

    @POST("go-api/resources/support/version")
    fun checkVersion(@Body req: SupportCheckedReq): Call<Response<SupportCheckRsp>>
}
