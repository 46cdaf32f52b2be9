/*
 * Checks the server for a newer app build and publishes the result to the UI and to shared
 * storage. checkUpdate sends the installed version name and code plus the application id through
 * withRetry, and treats any response code other than 1 as an ApiException. A non-blank url in the
 * response fills newVersion and apkUrl and saves the offered version code through yrManager. A
 * missing url, or an "already latest" error, resets that code to 0 instead. The flow built by
 * withInvokeStatus is handed to collectStatus along with loadingState, logger and
 * uiMessageManager.
 */
package com.norvavel.go.ui.me.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.norvavel.cpp.lib.db.appVersionCode
import com.norvavel.cpp.lib.model.remote.Utils
import com.norvavel.cpp.lib.utils.JsonUtil
import com.norvavel.go.base.YViewModel
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.domain.interactors.withInvokeStatus
import com.norvavel.go.exceptions.ApiException
import com.norvavel.go.inject.ApplicationId
import com.norvavel.go.repo.remote.api.AppService
import com.norvavel.go.repo.remote.extensions.withRetry
import com.norvavel.go.util.collectStatus
import com.norvavel.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import retrofit2.await

@HiltViewModel
class AppViewModel @Inject constructor(
    val application: Application,
    @ApplicationId val applicationId: String,
    val yrManager: YrManager,
    val logger: Logger,
    private val appService: AppService
) : YViewModel() {

    /**
     * Label of the offered build; it stays null until a check returns a url.
     */
    val newVersion: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * Download address of the offered build; it stays empty until a check returns a url.
     */
    val apkUrl = MutableStateFlow("")

    fun checkUpdate() {
        viewModelScope.launch {
            val versionName = Utils.getCurVersion(application)
            val versionCode = Utils.getCurVCode(application)
            val flow = withInvokeStatus {
                try {

                    val res = withRetry {
                        val response = appService.check(versionName, versionCode, applicationId).await()
                        // Only code 1 counts as success, and throwing here passes the failure to
                        // withRetry and then to the catch below.
                        if (response.code != 1) {
                            throw ApiException(response.msg ?: "", response.code)
                        }
                        response.data!!
                    }

                    val url = JsonUtil.getString(res, "url")?.takeIf { it.isNotBlank() }
                    if (url != null) {
                        // Formats the label as versionName(versionCode), so name 2.3.0 with code
                        // 230 gives "2.3.0(230)".
                        newVersion.tryEmit(
                            "${JsonUtil.getString(res, "versionName")}(${
                                JsonUtil.getInt(
                                    res, "versionCode"
                                )
                            })"
                        )
                        apkUrl.tryEmit(url)
                        // The code goes to both mmkv and the in-memory flow so both hold the same
                        // value; a missing versionCode leaves both unchanged.
                        JsonUtil.getInt(res, "versionCode")?.let {
                            yrManager.mmkv.appVersionCode = it
                            yrManager.appVersionCode.tryEmit(it)
                        }
                    } else {
                        // A stored code of 0 marks that no update is pending.
                        yrManager.mmkv.appVersionCode = 0
                        yrManager.appVersionCode.tryEmit(0)
                    }
                } catch (e: Exception) {
                    // The server reports "already latest" as an error; clear the stored version code then
                    if (e is ApiException && (e.msg.contains("最新") || e.msg.contains(
                            "latest",
                            true
                        ))
                    ) {
                        yrManager.mmkv.appVersionCode = 0
                        yrManager.appVersionCode.tryEmit(0)
                    }
                    // Rethrowing after the reset still lets collectStatus report the failure.
                    throw e
                }
            }
            flow.collectStatus(loadingState, logger, uiMessageManager)
        }
    }
}
