/*
 * Declares the version checks for the app and for device firmware, both sent as GET queries. The
 * trailing os and type defaults apply only to Kotlin callers, so Java callers must pass every
 * argument. The app check returns an untyped map rather than a VersionRsp.
 */
package com.norvavel.go.repo.remote.api

import com.norvavel.go.repo.remote.entities.Response
import com.norvavel.go.repo.remote.entities.rsp.VersionRsp

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AppService {

    @GET("web-server/version/check/v2")
    fun check(
        @Query("versionName") versionName: String,
        @Query("versionCode") versionCode: Int,
        @Query("pkg") pkg: String,
        @Query("os") os: String = "android"
    ): Call<Response<Map<String, Any>>>

    @GET("web-server/version/firmware/check/v3")
    fun checkFw(
        @Query("name") name: String,
        @Query("code") code: Int,
        @Query("pkg") pkg: String,
        @Query("type") type: String = FW_MB_32,
    ): Call<Response<VersionRsp>>
}
