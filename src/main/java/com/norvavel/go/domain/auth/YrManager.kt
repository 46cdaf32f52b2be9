/*
 * Holds the app's session and device state as flows: tokens, auth record, current user and login
 * status, plus device, connection, battery and app version values. onUserLogin pushes a new auth
 * into the flows and into MMKV, then picks a status from the user's completion and organisation
 * fields. setUserInfo can later raise a Compile status to Login once a matching, completed user
 * arrives. onUserLogout clears both stores. Only the token and version code are seeded from MMKV
 * at construction.
 */
package com.norvavel.go.domain.auth

import android.app.Application
import com.tencent.mmkv.MMKV
import com.norvavel.cpp.ble.BlePeripheral
import com.norvavel.cpp.lib.db.appVersionCode
import com.norvavel.cpp.lib.db.loginAccessToken
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.cpp.lib.db.login
import com.norvavel.cpp.lib.db.loginRefreshToken
import com.norvavel.cpp.lib.model.remote.Utils
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.repo.local.entities.YrAuth
import com.norvavel.go.repo.local.resultentities.AuthWithUser
import com.norvavel.go.ui.auth.AuthStatus
import com.norvavel.go.ui.auth.AuthStatusCompile
import com.norvavel.go.ui.auth.AuthStatusDef
import com.norvavel.go.ui.auth.AuthStatusExpired
import com.norvavel.go.ui.auth.AuthStatusLogin
import com.norvavel.go.ui.auth.AuthStatusLogout
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest

@Singleton
class YrManager @Inject constructor(
    val application: Application,
    val mmkv: MMKV
) {
    // 登录相关变量和信号
    private val _token: MutableStateFlow<String> = MutableStateFlow(mmkv.loginAccessToken)
    /**
     * Because it starts from the stored access token, a restored session has a token before any
     * login call.
     */
    val token: SharedFlow<String> = _token

    /**
     * The empty-id placeholders mean "nothing loaded yet"; setUser tests for that empty id.
     */
    private val _auth: MutableStateFlow<YrAuth> = MutableStateFlow(YrAuth(""))
    val auth: SharedFlow<YrAuth> = _auth
    private val _user: MutableStateFlow<User> = MutableStateFlow(User(""))
    val user: SharedFlow<User> = _user
    private val _login: MutableStateFlow<AuthStatus> = MutableStateFlow(AuthStatusDef)
    val login: SharedFlow<AuthStatus> = _login

    // 设备管理数据数据结果和相关信号
    val device: MutableStateFlow<Device?> = MutableStateFlow(null)
    val selectedUser: MutableStateFlow<User?> = MutableStateFlow(null)
    val mSetDeviceUser: MutableStateFlow<Boolean> = MutableStateFlow(false)

    var selectedUserId: String? = null
    var dataUserId: MutableStateFlow<String?> = MutableStateFlow(null)

    var mDataUploadOpen: Boolean = true

    val blePeripheral: MutableStateFlow<BlePeripheral?> = MutableStateFlow(null)
    val connected: MutableStateFlow<Boolean> = MutableStateFlow(false)

    val battery: MutableStateFlow<Int> = MutableStateFlow(0) // 电量

    var connectedTime: Long = 0;
    @JvmName("updateConnectedTime") fun setConnectedTime(time: Long) { connectedTime = time }

    val appVersionCode: MutableStateFlow<Int> = MutableStateFlow(mmkv.appVersionCode);

    /**
     * For example, a stored code of 12 against an installed code of 10 gives true;
     * distinctUntilChanged drops repeated equal results.
     */
    val canUpdate: Flow<Boolean> =
        appVersionCode.mapLatest { it > Utils.getCurVCode(application) }.distinctUntilChanged()

    companion object {
        const val EMPTY_TOKEN = "NULL"
    }

    var mIsBleRecordLog: Boolean = false;

    val operatorType: MutableStateFlow<String> = MutableStateFlow("");

    /**
     * Resets only the connection and device state, leaving login state untouched.
     */
    fun onCleared() {
        blePeripheral.tryEmit(null);
        connected.tryEmit(false);
        device.value = null;
    }

    fun onUserLoginExpired() {
        _login.tryEmit(AuthStatusExpired)
    }

    /**
     * Does nothing if au.auth is null. A completed user gets Login, unless isOrgUser() is true
     * with a blank selectedUserId. Incomplete users and that org case get Compile with mmkv.login
     * false.
     */
    suspend fun onUserLogin(au: AuthWithUser) {
        val newAuth = au.auth ?: return;
        _auth.emit(newAuth)
        _token.emit(newAuth.accessToken)
        mmkv.loginAccountId = newAuth.userId
        mmkv.loginAccessToken = newAuth.accessToken
        mmkv.loginRefreshToken = newAuth.refreshToken
        // This must run after loginAccountId is written above, because setUserInfo drops users
        // whose id differs from it.
        au.user?.let { setUserInfo(it) }
        if(au.user?.completion == true) {
            if (au.user?.isOrgUser() == true && ( au.user?.selectedUserId.isNullOrBlank() )) { // 组织人员没有选择用户
                mmkv.login = false
                _login.emit(AuthStatusCompile)
            } else {
                mmkv.login = true
                _login.emit(AuthStatusLogin)
            }
        } else {
            mmkv.login = false
            _login.emit(AuthStatusCompile)
        }
    }

    /**
     * Sets a user only when none is held, so later calls are ignored until logout restores the
     * empty-id user.
     */
    fun setUser(user: User) {
        if (_user.value.id == "" && !user.id.isBlank()) {
            _user.tryEmit(user)
        }
    }

    suspend fun setUserInfo(user: User) {
        if (user.id.isBlank()) {
            return;
        }
        // filter user
        if (user.id != mmkv.loginAccountId) {
            return;
        }
        _user.tryEmit(user)
        // Finishes a login left at Compile once the user's profile is complete; token.first()
        // returns the StateFlow's current value at once.
        if (_login.value == AuthStatusCompile && user.completion) {
            mmkv.loginAccessToken = token.first()
            mmkv.loginAccountId = user.id
            mmkv.login = true
            _login.emit(AuthStatusLogin)
        }
    }

    /**
     * Clears the stored credentials before emitting Logout, so observers never see Logout while
     * old tokens remain persisted.
     */
    fun onUserLogout() {
        mmkv.loginAccountId = ""
        mmkv.loginAccessToken = ""
        mmkv.loginRefreshToken = ""
        mmkv.login = false
        _user.tryEmit(User(""))
        _auth.tryEmit(YrAuth(""))
        _token.tryEmit("")
        _login.tryEmit(AuthStatusLogout)
    }
}
