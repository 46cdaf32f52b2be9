/*
 * Coordinates user data between the remote source, the local store and the session manager
 * `yrManager`. Results from `userDataSource` are written into `userDataStore` and, for the
 * logged-in account, pushed into `yrManager`. When `login` or `getUserInfo` fails and the
 * `mmkv.login` flag is set, the locally stored user is used instead. Organization-user methods
 * change local state only after the server reports success, then reload the affected data.
 */
package com.norvavel.go.repo.data

import com.norvavel.cpp.lib.db.login
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.repo.local.data.UserDataStore
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.repo.remote.data.UserDataSource
import com.norvavel.go.repo.remote.entities.toUser
import com.norvavel.go.repo.remote.entities.req.LocationReq
import com.norvavel.go.repo.remote.entities.req.OrgRtReq
import com.norvavel.go.repo.remote.entities.req.OrgUserFormReq
import com.norvavel.go.repo.remote.entities.req.OrgUserReq
import com.norvavel.go.repo.remote.entities.rsp.toPatient
import kotlinx.coroutines.coroutineScope
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class UserRepo @Inject constructor(
    val yrManager: YrManager,
    private val userDataSource: UserDataSource,
    private val userDataStore: UserDataStore) {
    suspend fun observeAuth(userId: String) = userDataStore.observeAuthWithUser(userId)

    /**
     * The auth flag is set before the user is stored locally, so the saved record is already
     * marked as logged in; only then is `yrManager` notified.
     */
    suspend fun <T> login(type: String, data: T): Unit = coroutineScope {
        try {
            userDataSource.doLogin(type, data).apply {
                auth?.isLogin = true
                // 在本地更新登录用户数据
                userDataStore.onAuthUserUpdate(this)
            }.also { yrManager.onUserLogin(it) }
        } catch (e: Exception) {
            e.printStackTrace()
            // Without an earlier login there is no cached user to restore, so the error is
            // rethrown at once.
            if (!yrManager.mmkv.login) {
                throw e
            }
            // 用本地数据进行缓存登录
            userDataStore.findUserById(yrManager.mmkv.loginAccountId)?.also { yrManager.setUser(it) }

            // The exception is rethrown even after the cached user is restored, so callers still
            // see the login failure.
            throw e
        }
    }

    suspend fun cancelAccount(userId: String) = coroutineScope {
        userDataSource.cancelAccount(userId)
    }

    /**
     * If the remote call fails and the login flag is set, the stored user is returned; a null
     * result, from no login flag or no stored record, becomes a NullPointerException.
     */
    suspend fun getUserInfo(userId: String) = coroutineScope {
        try {
            userDataSource.getUserInfo(userId).also {
                yrManager.setUserInfo(it)
                userDataStore.updateUser(it)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (yrManager.mmkv.login) {
                userDataStore.findUserById(userId)
            } else {
                null
            }
        } ?: throw NullPointerException("user")
    }

    suspend fun getPatientInfo(userId: String) = coroutineScope {
        userDataSource.getUserInfo(userId).also {
            userDataStore.updateUser(it)
        }
    }
    suspend fun setImage(userId: String, imagePath: String) = coroutineScope {
        userDataSource.setImage(userId, imagePath).also {
            // Only the logged-in account's info goes to `yrManager`; other users are only saved to
            // the store.
            if (userId == yrManager.mmkv.loginAccountId) {
                yrManager.setUserInfo(it)
            }
            userDataStore.updateUser(it)
        }
    }
    suspend fun uploadImage(imagePath: String) = coroutineScope {
        userDataSource.uploadImage(imagePath)
    }
    suspend fun edit(user: User) = coroutineScope {
        userDataSource.edit(user).also {
            // The refresh goes through `getUserInfo`, so it can throw when the remote call fails
            // and no stored user is found.
            getUserInfo(user.id)
        }
    }
    suspend fun setLocation(req: LocationReq) = coroutineScope {
        userDataSource.setLocation(req)
    }
    suspend fun editOrg(req: OrgRtReq) = coroutineScope {
        userDataSource.editOrg(req).also {
            getUserInfo(req.userId)
        }
    }

    // 获取机构开通使用的用户
    suspend fun orgUsers(userId: String) = coroutineScope {
        // Stores the converted list for `userId`, keeps a non-blank `selectId` as the default,
        // then marks the user whose id equals `selectId`; a null `users` list returns null.
        val org = userDataSource.orgUsers(userId)
        org.users?.map { user -> user.toUser() }?.also { users ->
            userDataStore.updateOrgUsers(userId, users)
            // 保存默认关联用户
            org.selectId?.takeIf { it.isNotBlank() }?.also {
                userDataStore.orgSelectUser(userId, it)
            }

        }?.map {
            it.toPatient(it.id == org.selectId)
        }
    }
    // 切换默认关联用户
    suspend fun orgSelectUser(req: OrgUserReq) = coroutineScope {
        userDataSource.orgSelectUser(req).also {
            // The local selection changes only when the server returns true.
            if (it) {
                userDataStore.orgSelectUser(req.accountId, req.userId)
                getUserInfo(req.accountId)
            }
        }
    }

    // 删除机构用户
    suspend fun orgDeleteUser(req: OrgUserReq) = coroutineScope {
        userDataSource.orgDeleteUser(req).also {
            if (it) {
                userDataStore.orgDeleteUser(req.accountId, req.userId)
            }
        }
    }

    // 修改机构用户信息
    suspend fun orgSaveUser(req: OrgUserFormReq, avatarPath: String?) = coroutineScope {
        userDataSource.orgSaveUser(req).also {
            if (!it) {
                // On a false result, the org reload and avatar update are skipped.
                return@coroutineScope it
            }

            orgUsers(req.accountId)
            // A null `userId` skips the avatar and selection steps but still returns true.
            val userId = req.userId ?: return@coroutineScope it
            if (!avatarPath.isNullOrBlank()) {
                setImage(userId, avatarPath)
            }
            if (userId.isNotBlank() && userId == yrManager.selectedUser.value?.id) {
                // 更改了当前选中用户，需要更新数据
                userDataStore.findUserById(userId)?.also {
                    // This runs after `setImage` has updated the store, so the emitted copy
                    // includes the new avatar.
                    yrManager.selectedUser.tryEmit(it)
                }
            }
        }
    }
}
