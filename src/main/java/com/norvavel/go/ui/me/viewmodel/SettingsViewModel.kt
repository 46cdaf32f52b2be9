/*
 * Backs the settings screen: on creation it loads the account's settings map and measures the
 * cache, then merges successful partial updates into local state. It also deletes the internal and
 * external cache directories and exposes account cancellation as a flow. The UI observes the
 * settings map, toggle flag, formatted cache size and deleting flag, and the cache size is
 * recomputed after each directory is deleted.
 */
package com.norvavel.go.ui.me.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.tencent.mmkv.MMKV
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.cpp.lib.utils.FileUtil
import com.norvavel.go.base.YViewModel
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.domain.interactors.withInvokeStatus
import com.norvavel.go.repo.data.ResourceRepo
import com.norvavel.go.repo.data.UserRepo
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.repo.remote.entities.req.ResourcesGetReq
import com.norvavel.go.repo.remote.entities.req.ResourcesSetReq
import com.norvavel.go.util.collectStatus
import com.norvavel.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

@HiltViewModel
class SettingsViewModel @Inject constructor(
    val repo: ResourceRepo,
    val yrManager: YrManager,
    val userRepo: UserRepo,
    val mmkv: MMKV,
    val logger: Logger
) : YViewModel() {

    /**
     * Stays null until the initial fetch assigns it, and updateSetting merges its writes into this
     * map.
     */
    val settings: MutableState<Map<String, String>?> = mutableStateOf(null)
    val checked = MutableStateFlow(false)
    val cacheSize = MutableStateFlow("")
    val deleting = MutableStateFlow(false)
    val user: SharedFlow<User> = yrManager.user
    val connected: MutableStateFlow<Boolean> = yrManager.connected

    init {
        viewModelScope.async {
            val flow = withInvokeStatus {
                settings.value =
                    repo.getResources(ResourcesGetReq(mmkv.loginAccountId))
            }
            // Passes no loading state or message manager, only the logger, to status collection.
            flow.collectStatus(null, logger, null)
        }
        calculateCacheSize()
    }

    fun updateSetting(map: Map<String, String>) {
        viewModelScope.launch {
            val result = repo.setResources(ResourcesSetReq(mmkv.loginAccountId, map))
            // Local state changes only when the repository reports that the write succeeded.
            if (result) {
                val newSettings = mutableMapOf<String, String>().apply {
                    // The existing entries are copied first so that keys in map overwrite them,
                    // and a null or empty map adds nothing.
                    settings.value?.takeIf { it.isNotEmpty() }?.let { putAll(it) }
                    map.forEach {
                        put(it.key, it.value)
                        // A single-entry update drives the toggle state
                        if (map.size == 1) {
                            // For example, {"k" to "true"} emits true, while "yes" or "1" fails
                            // strict parsing and emits false, and a map with two or more entries
                            // leaves checked unchanged.
                            checked.tryEmit(it.value.toBooleanStrictOrNull() ?: false)
                        }
                    }
                }
                settings.value = newSettings
                println(newSettings)
            }
        }
    }

    private fun calculateCacheSize() {
        viewModelScope.launch {
            val cacheDir = FileUtil.getAppCacheDir()
            // The total is the byte size of both cache directories, formatted into text for
            // display.
            var size: Long = FileUtil.getFileSize(cacheDir)
            val externalCacheDir = FileUtil.getAppExternalCacheDir()
            size += FileUtil.getFileSize(externalCacheDir)
            cacheSize.tryEmit(FileUtil.formatSize(size))
        }
    }

    fun clearAppCache() {
        viewModelScope.launch {
            // Each calculateCacheSize call starts its own coroutine, so a recount runs alongside
            // the next deletion step and is not awaited.
            deleting.tryEmit(true)
            val cacheDir = FileUtil.getAppCacheDir()
            FileUtil.deleteFile(cacheDir)
            calculateCacheSize()
            delay(200)
            val externalCacheDir = FileUtil.getAppExternalCacheDir()
            FileUtil.deleteFile(externalCacheDir)
            calculateCacheSize()
            deleting.tryEmit(false)
        }
    }

    suspend fun cancelAccount(): Flow<Boolean> {
        return flow {
            val flow = withInvokeStatus {
                // The result is emitted from inside withInvokeStatus, so it reaches collectors of
                // the returned flow.
                emit(userRepo.cancelAccount(mmkv.loginAccountId))
            }
            flow.collectStatus(loadingState, logger, uiMessageManager)
        }.catch {
            it.printStackTrace()
            emit(false)
        }
    }

}
