/*
 * The main screen's view model. At start it refreshes the login token. It then watches the
 * logged-in user to decide whose data is shown: a patient fetched for organisation users,
 * otherwise the user's own selected id. That id is published through yrManager.dataUserId. It also
 * loads and dismisses ads, sends the last location whenever the BLE peripheral changes, and
 * compresses and uploads log files while reporting progress in logging. All work runs in
 * viewModelScope coroutines, and the status flow from withInvokeStatus or the interactors is
 * collected here.
 */
package com.norvavel.go.ui.main.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.tencent.mmkv.MMKV
import com.norvavel.cpp.lib.db.login
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.cpp.lib.db.loginRefreshToken
import com.norvavel.cpp.lib.utils.FileUtil
import com.norvavel.go.base.InvokeError
import com.norvavel.go.base.InvokeStarted
import com.norvavel.go.base.InvokeSuccess
import com.norvavel.go.base.YViewModel
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.domain.interactors.AuthRefresh
import com.norvavel.go.domain.interactors.OrgUserEdit
import com.norvavel.go.domain.interactors.withInvokeStatus
import com.norvavel.go.repo.data.ResourceRepo
import com.norvavel.go.repo.data.UserRepo
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.repo.remote.entities.req.LocationReq
import com.norvavel.go.repo.remote.entities.req.LogUploadReq
import com.norvavel.go.repo.remote.entities.rsp.AdItem
import com.norvavel.go.util.collectStatus
import com.norvavel.log.Logger
import java.io.File
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import unnamed.SevenZ7

/** The user whose data is shown: the selected patient if one is set, else the user. */
private fun User.selectedId(): String = selectedUserId?.takeIf { it.isNotBlank() } ?: id

@HiltViewModel
class MainViewModel @Inject constructor(
    val yrManager: YrManager,
    private val authRefresh: AuthRefresh,
    private val orgUserEdit: OrgUserEdit,
    private val userRepo: UserRepo,
    private val resourceRepo: ResourceRepo,
    val logger: Logger,
    private val mmkv: MMKV,
) : YViewModel() {
    val statistics = MutableLiveData(false)
    /**
     * Compose state, so the screen recomposes when the tab changes; it starts at CONTROL.
     */
    val tab = mutableStateOf(CONTROL)
    val user = yrManager.user
    val selectedUser = yrManager.selectedUser
    val connected = yrManager.connected
    val connectedDevice = yrManager.device

    /**
     * Upload progress for manual log uploads: 0 before any run, then 1 when started, 2 on success
     * and 3 on error; uploadLogs refuses to start while it is 1.
     */
    var logging = MutableStateFlow(0)

    /**
     * Lists taken from getAds under the keys "ad_02" and "ad_11"; null until loaded, and cancelAds
     * sets ad_02 back to null.
     */
    val ad_02 = MutableStateFlow<List<AdItem>?>(null)
    val ad_11 = MutableStateFlow<List<AdItem>?>(null)

    /**
     * Null means no location is known, and setLocationAndIp then returns without a request;
     * otherwise entries 0 and 1 go into LocationReq in that order.
     */
    val lastLocation = MutableStateFlow<Array<Double>?>(null)

    init {
        refreshAuth()//refresh auth

        viewModelScope.launch {
            // collectLatest drops unfinished handling of an older user when a new one arrives, and
            // nothing happens until login is set and the id is non-blank. Emitting null for a
            // non-org user makes the selectedUser collector emit the same selectedId again. For
            // example, with selectedUserId "" the user's own id is sent twice.
            user.collectLatest { info ->
                if (yrManager.mmkv.login && info.id.isNotBlank()) {
                    if (info.isOrgUser()) {
                        getSelectedUserInfo(info.selectedUserId)
                    } else {
                        yrManager.dataUserId.tryEmit(info.selectedId())
                        selectedUser.tryEmit(null)
                    }
                    getAppAds(info.id)
                }
            }
        }
        viewModelScope.launch {
            // Keeps yrManager.selectedUserId in step with selectedUser; with no patient, the data
            // id falls back to the current user's selectedId.
            selectedUser.collectLatest {
                if (it != null) {
                    yrManager.selectedUserId = it.id
                    yrManager.dataUserId.tryEmit(it.id)
                } else {
                    yrManager.selectedUserId = null
                    yrManager.dataUserId.tryEmit(user.first().selectedId())
                }
            }
        }
        viewModelScope.launch {
            // Every peripheral change, including a change to null, re-sends the stored location.
            yrManager.blePeripheral.collectLatest {
                setLocationAndIp()
            }
        }
    }

    fun setLocationAndIp() {
        val locArr = lastLocation.value ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val blePeripheral = yrManager.blePeripheral.value
            // The device id is sent only when the stored device matches the current peripheral;
            // otherwise LocationReq gets a null device id.
            val device = yrManager.device.value?.takeIf { blePeripheral != null && it.isSame(blePeripheral) }
            withInvokeStatus {
                userRepo.setLocation(LocationReq(mmkv.loginAccountId, device?.id, locArr[0], locArr[1], ""))
            }.collectStatus()
        }
    }

    internal fun getSelectedUserInfo(userId: String?) {
        viewModelScope.launch {
            withInvokeStatus {
                // A null or blank id clears the selection instead of querying getPatientInfo.
                if (userId.isNullOrBlank()) selectedUser.tryEmit(null)
                else selectedUser.tryEmit(userRepo.getPatientInfo(userId))
            }.collectStatus(null, null, null)
        }
    }

    internal fun getAppAds(userId: String) {
        viewModelScope.launch {
            withInvokeStatus {
                val ads = resourceRepo.getAds(userId)
                ad_02.tryEmit(ads["ad_02"])
                ad_11.tryEmit(ads["ad_11"])
            }.collectStatus(null, logger, null)
        }
    }

    /**
     * ad_02 is cleared locally before the server call whichever list is passed, and only the adId
     * of the first item is sent.
     */
    fun cancelAds(ads: List<AdItem>?) {
        if (ads.isNullOrEmpty()) return
        viewModelScope.launch {
            withInvokeStatus {
                ad_02.tryEmit(null)
                resourceRepo.cancelAd(mmkv.loginAccountId, ads[0].adId)
            }.collectStatus(null, logger, null)
        }
    }

    private fun refreshAuth() {
        viewModelScope.launch {
            // Without a stored refresh token no refresh is attempted, so loadingState is left
            // untouched.
            if (mmkv.loginRefreshToken.isNotBlank()) {
                val params = AuthRefresh.Params(mmkv.loginRefreshToken)
                authRefresh(params).collectStatus(loadingState, logger, null)
            }
        }
    }

    fun orgUserEdit(name: String) {
        viewModelScope.launch {
            // Renames the logged-in account, using mmkv.loginAccountId as the target.
            val params = OrgUserEdit.Params(mmkv.loginAccountId, name)
            orgUserEdit(params).collectStatus(loadingState, logger, null)
        }
    }

    fun uploadLogs(auto: Boolean = false) {
        if (logging.value == 1) return
        viewModelScope.launch {
            withInvokeStatus {
                val dir = FileUtil.getAppExternalCacheDir("logs")
                // Automatic runs pick only yr.obd.and. files, while manual runs also include
                // yr.logs.and. files.
                val files = dir.listFiles { _, name ->
                    if (auto) name.startsWith("yr.obd.and.")
                    else name.startsWith("yr.logs.and.") || name.startsWith("yr.obd.and.")
                }
                // With no matching files the block returns early, skipping the 500 ms delay below.
                if (files.isNullOrEmpty()) return@withInvokeStatus
                val compressedFiles = mutableListOf<File>()
                files.forEach { file ->
                    if (file.name.endsWith(".7z")) compressedFiles.add(file)
                    else {
                        try {
                            when {
                                // Files of 512000 bytes or more are packed into a sibling .7z and
                                // the original is deleted. Smaller yr.logs.and. files need 10240
                                // bytes and yr.obd.and. files need 2048 bytes; anything below is
                                // skipped. For example, a 3 KiB log file is skipped, but a 3 KiB
                                // obd file is uploaded as is.
                                file.length() >= 500 * 1024 -> {
                                    val path7z = "${file.canonicalPath}.7z"
                                    SevenZ7.compressFile(file.canonicalPath, path7z)
                                    file.delete()
                                    compressedFiles.add(File(path7z))
                                }

                                file.name.startsWith("yr.logs.and.") && file.length() >= 10 * 1024 -> {
                                    compressedFiles.add(file)
                                }

                                file.name.startsWith("yr.obd.and.") && file.length() >= 2 * 1024 -> {
                                    compressedFiles.add(file)
                                }
                            }
                        } catch (e: Exception) {
                            // A failure while sizing or compressing one file only drops that file.
                            e.printStackTrace()
                        }

                    }
                }
                // The first upload failure is kept while the remaining files are still tried. It
                // is rethrown afterwards so the run reports an error.
                var uploadError: Exception? = null
                compressedFiles.forEach { file ->
                    try {
                        resourceRepo.uploadLog(
                            LogUploadReq(mmkv.loginAccountId, "", file.name), file
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        if (uploadError == null) uploadError = e
                    }
                }
                uploadError?.let { throw it }
                // When nothing qualified for upload, the run waits 500 ms before finishing.
                if (compressedFiles.isEmpty()) delay(500)
            }.collectLatest {
                // Automatic runs leave logging unchanged, so only manual uploads drive the
                // progress state.
                if (!auto) {
                    when (it) {
                        is InvokeStarted -> logging.tryEmit(1)
                        is InvokeSuccess -> logging.tryEmit(2)
                        is InvokeError -> logging.tryEmit(3)
                        else -> {}
                    }
                }
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
    }

    companion object {
        const val TAG = "MainViewModel"
        const val SCANNER = "ble_scanner"
        /**
         * CONTROL is the starting value of tab; DATA and ME are the other tab keys.
         */
        const val CONTROL = "控制"
        const val DATA = "数据"
        const val ME = "我的"
        const val DEVICE_INFO = "device_info"
    }
}
