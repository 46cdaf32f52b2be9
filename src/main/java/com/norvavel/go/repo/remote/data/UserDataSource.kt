/*
 * Turns account and login calls to the remote services into suspend functions that return the
 * payload itself. Each method builds a request, awaits the Retrofit call inside withRetry, and
 * then checks the response envelope. Code 1 yields the non-null data; any other code is thrown as
 * an ApiException carrying msg, or an empty string when msg is null, and the code. Some results
 * then pass through a mapper or toUser. The class keeps no state beyond its injected services and
 * mappers, so its methods can be called in any order.
 */
package com.norvavel.go.repo.remote.data

import com.norvavel.go.exceptions.ApiException
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.repo.local.resultentities.AuthWithUser
import com.norvavel.go.repo.mappers.ProtoAccountToAccountMapper
import com.norvavel.go.repo.mappers.UserToEditFormMapper
import com.norvavel.go.repo.remote.api.AccountService
import com.norvavel.go.repo.remote.api.OauthService
import com.norvavel.go.repo.remote.entities.req.LocationReq
import com.norvavel.go.repo.remote.entities.req.LoginReq
import com.norvavel.go.repo.remote.entities.req.OrgRtReq
import com.norvavel.go.repo.remote.entities.req.OrgUserFormReq
import com.norvavel.go.repo.remote.entities.req.OrgUserReq
import com.norvavel.go.repo.remote.entities.rsp.OrgUsersRsp
import com.norvavel.go.repo.remote.entities.rsp.UploadRsp
import com.norvavel.go.repo.remote.entities.toUser
import com.norvavel.go.repo.remote.extensions.withRetry

import java.io.File

import javax.inject.Inject

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import retrofit2.await

/**
 * All four dependencies are public vals, so callers can reach the services and mappers directly.
 */
class UserDataSource @Inject constructor(
    val oauthService: OauthService,
    val accountService: AccountService,
    val protoAccountToAccountMapper: ProtoAccountToAccountMapper,
    val userToEditFormMapper: UserToEditFormMapper
) {
    /**
     * The generic body is wrapped with type into a LoginReq. The unwrapped payload leaves
     * withRetry first, and only then is it mapped into AuthWithUser by
     * protoAccountToAccountMapper.
     */
    suspend fun <E> doLogin(type: String, body: E): AuthWithUser {
        return withRetry {
            // the first parameter of token keeps its default value
            oauthService.token(req = LoginReq(type, body))
                .await()
                .run {
                    // Code 1 marks success; data!! throws a NullPointerException if a success
                    // envelope carries null data.
                    if (this.code == 1) {
                        this.data!!
                    } else {
                        // A null msg becomes "", so the exception always has a non-null message
                        // alongside the server's code.
                        throw ApiException(this.msg ?: "", this.code)
                    }
                }
        }.let {
            protoAccountToAccountMapper.map(it)
        }
    }

    /**
     * The payload is converted with toUser after the withRetry block returns, not inside it.
     */
    suspend fun getUserInfo(userId: String): User = withRetry {
        accountService.detail(userId)
            .await()
            .run {
                if (this.code == 1) {
                    this.data!!
                } else {
                    throw ApiException(this.msg ?: "", this.code)
                }
            }
    }.toUser()

    /**
     * The result is the payload's success field, not the payload itself.
     */
    suspend fun cancelAccount(userId: String): Boolean {
        return withRetry {
            accountService.cancel(userId)
                .await()
                .run {
                    if (this.code == 1) {
                        this.data!!
                    } else {
                        throw ApiException(this.msg ?: "", this.code)
                    }
                }
        }.success
    }

    /**
     * The user is mapped to an edit form inside the block, so the form is built again each time
     * the block runs.
     */
    suspend fun edit(user: User): Boolean = withRetry {
        accountService.edit(user.let(userToEditFormMapper::map))
            .await()
            .run {
                if (this.code == 1) {
                    this.data!!
                } else {
                    throw ApiException(this.msg ?: "", this.code)
                }
            }
    }

    /**
     * The Boolean payload is returned as is; a false value comes back without an exception.
     */
    suspend fun setLocation(req: LocationReq): Boolean = withRetry {
        accountService.setLocation(req)
            .await()
            .run {
                if (this.code == 1) {
                    this.data!!
                } else {
                    throw ApiException(this.msg ?: "", this.code)
                }
            }
    }

    suspend fun editOrg(req: OrgRtReq): Boolean = withRetry {
        accountService.editOrg(req)
            .await()
            .run {
                if (this.code == 1) {
                    this.data!!
                } else {
                    throw ApiException(this.msg ?: "", this.code)
                }
            }
    }

    /**
     * The whole OrgUsersRsp payload is returned unchanged.
     */
    suspend fun orgUsers(userId: String): OrgUsersRsp = withRetry {
        accountService.orgUsers(userId)
            .await()
            .run {
                if (this.code == 1) {
                    this.data!!
                } else {
                    throw ApiException(this.msg ?: "", this.code)
                }
            }
    }

    /**
     * The same OrgUserReq type serves both selecting and deleting an org user.
     */
    suspend fun orgSelectUser(req: OrgUserReq): Boolean = withRetry {
        accountService.orgSelectUser(req)
            .await()
            .run {
                if (this.code == 1) {
                    this.data!!
                } else {
                    throw ApiException(this.msg ?: "", this.code)
                }
            }
    }

    suspend fun orgDeleteUser(req: OrgUserReq): Boolean = withRetry {
        accountService.orgDeleteUser(req)
            .await()
            .run {
                if (this.code == 1) {
                    this.data!!
                } else {
                    throw ApiException(this.msg ?: "", this.code)
                }
            }
    }

    suspend fun orgSaveUser(req: OrgUserFormReq): Boolean = withRetry {
        accountService.orgSaveUser(req)
            .await()
            .run {
                if (this.code == 1) {
                    this.data!!
                } else {
                    throw ApiException(this.msg ?: "", this.code)
                }
            }
    }

    /**
     * The upload is sent as two multipart parts: a plain "userId" field and a "file" part named
     * after the file. The returned payload becomes a User via toUser.
     */
    suspend fun setImage(userId: String, imagePath: String): User = withRetry {

        // File(imagePath) does not check that the path exists; a missing file only fails when the
        // request body is read.
        var file = File(imagePath)
        // toMediaTypeOrNull returns null if the type string fails to parse, and the part is then
        // sent with no content type.
        val response = accountService.setImage(
            MultipartBody.Part.createFormData("userId", userId),
            MultipartBody.Part.createFormData(
                "file",
                file.name, file.asRequestBody("multipart/form-data;".toMediaTypeOrNull())
            )
        ).await()

        response.run {
            if (this.code == 1) {
                this.data!!
            } else {
                throw ApiException(this.msg ?: "", this.code)
            }
        }
    }.toUser()

    /**
     * Unlike setImage, only the file part is sent, with no userId field.
     */
    suspend fun uploadImage(
        imagePath: String,
    ): UploadRsp {
        // The UploadRsp payload is returned directly, with no mapping step.
        return withRetry {
            var file = File(imagePath)
            accountService.uploadImage(
                MultipartBody.Part.createFormData(
                    "file",
                    file.name, file.asRequestBody("multipart/form-data;".toMediaTypeOrNull())
                )
            )
                .await()
                .run {
                    if (this.code == 1) {
                        this.data!!
                    } else {
                        throw ApiException(this.msg ?: "", this.code)
                    }
                }
        }
    }
}
