/*
 * Immutable snapshot of one scope's analysis summary and history, both null until loaded.
 */
package com.norvavel.go.ui.data.viewmodel

import com.norvavel.go.repo.remote.entities.rsp.AnalysisHistory
import com.norvavel.go.repo.remote.entities.rsp.AnalysisSummary

data class DataSummaryViewState(
    val scope: String,
    val summary: AnalysisSummary? = null,
    val history: AnalysisHistory? = null
)
