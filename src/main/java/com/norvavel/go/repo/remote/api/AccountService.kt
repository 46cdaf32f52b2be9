/*
 * Declares the Retrofit endpoints for a user's account profile, avatar image, organization members
 * and location. Each path is relative and is joined to the base URL of the Retrofit instance that
 * creates the service. Every method returns an unsent Call, so nothing reaches the network until
 * the caller runs execute or enqueue, and each Call runs only once unless it is cloned. Every
 * reply here is wrapped in the generic Response type.
 */
package com.norvavel.go.repo.remote.api

import com.norvavel.go.repo.remote.entities.AccountDetail
import com.norvavel.go.repo.remote.entities.Response
import com.norvavel.go.repo.remote.entities.req.DetailReq
import com.norvavel.go.repo.remote.entities.req.LocationReq
import com.norvavel.go.repo.remote.entities.req.OrgRtReq
import com.norvavel.go.repo.remote.entities.req.OrgUserFormReq
import com.norvavel.go.repo.remote.entities.req.OrgUserReq
import com.norvavel.go.repo.remote.entities.rsp.NormalRsp
import com.norvavel.go.repo.remote.entities.rsp.OrgRsp
import com.norvavel.go.repo.remote.entities.rsp.OrgUsersRsp
import com.norvavel.go.repo.remote.entities.rsp.UploadRsp

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface AccountService {

    @POST("go-api/account/edit")
    fun edit(@Body req: DetailReq): Call<Response<Boolean>>

    /**
     * Both parts are built by the caller, so each must carry its own form-data name. Unlike
     * uploadImage, this call sends the user id along with the file and replies with an
     * AccountDetail instead of an UploadRsp.
     */
    @Multipart
    @POST("go-api/account/set/image")
    fun setImage(
        @Part userId: MultipartBody.Part,
        @Part file: MultipartBody.Part
    ): Call<Response<AccountDetail>>

    @Multipart
    @POST("go-api/account/upload/image")
    fun uploadImage(
        @Part file: MultipartBody.Part
    ): Call<Response<UploadRsp>>

    @GET("go-api/account/detail")
    fun detail(@Query("userId") id: String): Call<Response<AccountDetail>>

    @GET("go-api/account/cancel")
    fun cancel(@Query("userId") id: String): Call<Response<NormalRsp>>


    @GET("go-api/account/org/users")
    fun orgUsers(
        @Query("userId") userId: String,
    ): Call<Response<OrgUsersRsp>>

    @GET("go-api/account/org/code/check")
    fun orgCheck(
        @Query("code") code: String
    ): Call<Response<OrgRsp>>

    /**
     * orgSelectUser and orgDeleteUser take the same OrgUserReq body and differ only in their path.
     */
    @POST("go-api/account/org/user/select")
    fun orgSelectUser(@Body req: OrgUserReq): Call<Response<Boolean>>

    @POST("go-api/account/org/user/save")
    fun orgSaveUser(@Body req: OrgUserFormReq): Call<Response<Boolean>>

    @POST("go-api/account/org/user/delete")
    fun orgDeleteUser(@Body req: OrgUserReq): Call<Response<Boolean>>

    @POST("go-api/account/org/edit/rt")
    fun editOrg(@Body req: OrgRtReq): Call<Response<Boolean>>


    @POST("go-api/account/setLocation")
    fun setLocation(@Body req: LocationReq): Call<Response<Boolean>>

}
