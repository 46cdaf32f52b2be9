/*
 * Loads analysis history and summary for the selected data user from DeviceRepo into two state
 * flows the UI observes. Each load runs in viewModelScope inside withInvokeStatus, and
 * collectStatus feeds its status into the shared loading state and UI messages. getSummaryReport
 * instead suspends and returns a stored report, filling its normality section from a user-keyed
 * report when the stored one lacks current text.
 */
package com.norvavel.go.ui.data.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.tencent.mmkv.MMKV
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.base.YViewModel
import com.norvavel.go.domain.auth.YrManager
import com.norvavel.go.domain.interactors.withInvokeStatus
import com.norvavel.go.repo.data.DeviceRepo
import com.norvavel.go.repo.local.entities.SummaryReport
import com.norvavel.go.repo.remote.entities.rsp.AnalysisHistory
import com.norvavel.go.repo.remote.entities.rsp.AnalysisSummary
import com.norvavel.go.util.collectStatus
import com.norvavel.log.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DataSummaryViewModel @Inject constructor(
    val application: Application,
    private val mmkv: MMKV,
    internal val deviceRepo: DeviceRepo,
    private val yrManager: YrManager,
    private val logger: Logger,
) : YViewModel() {

    val _history = MutableStateFlow<AnalysisHistory?>(null)
    val _summary = MutableStateFlow<AnalysisSummary?>(null)

    private val dataUserId = yrManager.dataUserId


    fun analysisHistory(scope: String, item: String) {
        // With no data user selected, nothing is launched and the flow keeps its old value.
        val uid = dataUserId.value ?: return
        viewModelScope.launch {
            withInvokeStatus {
                // Clears the old history first, so observers see null while loading; if the
                // request throws, it stays null.
                _history.tryEmit(null)
                val data = deviceRepo.analysisHistory(uid, scope, item)
                _history.tryEmit(data)
            }
                .collectStatus(loadingState, logger, uiMessageManager)
        }
    }

    fun analysisSummary(item: String) {
        val uid = dataUserId.value ?: return
        viewModelScope.launch {
            withInvokeStatus {
                // Unlike history, the previous summary stays visible until new data arrives.
                val data = deviceRepo.analysisSummary(uid, item)  // 异步
                _summary.tryEmit(data)
            }.collectStatus(loadingState, logger, uiMessageManager)
        }
    }


    suspend fun getSummaryReport(id: Long): SummaryReport? {
        // 先查本地，然后取回的数据join之。
        val local = deviceRepo.getSummaryReport(id) ?: return null
        local.summNormality?.let { s ->
            if (!s.current.isNullOrBlank()) {
                return local
            }
        }
        val uid = yrManager.dataUserId.value ?: mmkv.loginAccountId  // 如果没有切换userId则查询登录用户自己的
        val report = deviceRepo.getSummaryReport(uid)
        // Replaces the local normality even with null when the lookup returns nothing; the merged
        // report is returned, not saved here.
        local.summNormality = report?.summNormality
        return local
    }

}
