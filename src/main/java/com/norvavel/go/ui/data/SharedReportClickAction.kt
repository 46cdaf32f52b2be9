/*
 * Gates the share-report click so that only a finished report's id reaches the callback; any other
 * case shows a toast.
 */
package com.norvavel.go.ui.data

import android.content.Context
import com.norvavel.go.repo.local.entities.SummaryReport
import com.norvavel.go.ui.compose.toast

/**
 * 分享报告点击事件
 */
internal class SharedReportClickAction(
    private val summaryReport: SummaryReport?,
    private val connected: Boolean,
    private val onSharedReportClick: (Long) -> Unit,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // This gives null when the report is null, a connection is active, the id is zero or less,
        // or the total walking time is null.
        val rid = summaryReport?.takeIf { !connected && it.id > 0 && it.summTotalWalkingTime != null }?.id
        if (rid != null) onSharedReportClick(rid) else context.toast("请完成训练后分享")
    }
}
