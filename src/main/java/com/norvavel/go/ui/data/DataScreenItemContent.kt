/*
 * Renders one lazy-list entry as a padded column that shows the training statistics block and then
 * the health analysis block. The constructor values are passed down, and clicks reach the view
 * model or the caller's callbacks through small function objects. Both blocks read and write the
 * same showRect and showTipsText states, so only one tip text exists at a time.
 */
package com.norvavel.go.ui.data

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norvavel.go.repo.local.entities.SrItem
import com.norvavel.go.repo.local.entities.SummaryReport
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.data.viewmodel.DataViewModel
import com.norvavel.go.ui.theme.pagePadding

/**
 * 数据屏幕列表项内容
 */
internal class DataScreenItemContent(
    private val summaryReport: SummaryReport?,
    private val connected: Boolean,
    private val time: String,
    private val onItemClick: (Int) -> Unit,
    private val showRect: MutableState<IntArray>,
    private val showTipsText: MutableState<String>,
    private val normality: SrItem,
    private val openState: State<Boolean>,
    private val dataViewModel: DataViewModel,
    private val onSharedReportClick: (Long) -> Unit,
    private val context: Context,
    private val userState: State<User>,
) {
    /**
     * This reads openState, showTipsText and userState, so the item recomposes whenever any of
     * them changes. The LazyItemScope argument is not used.
     */
    @Composable
    fun invoke(@Suppress("UNUSED_PARAMETER") scope: LazyItemScope) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = pagePadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(modifier = Modifier.height(17.dp))
            // ToggleOpenAction and SharedReportClickAction are built again on every recomposition.
            // The tips handler is remembered and keyed on the two state objects, so it is replaced
            // only if those objects change.
            TrainingStatistics(
                summaryReport,
                openState.value,
                connected,
                time,
                ToggleOpenAction(dataViewModel, openState),
                SharedReportClickAction(summaryReport, connected, onSharedReportClick, context),
                onItemClick,
                remember(showRect, showTipsText) { ShowTipsHandler(showRect, showTipsText) },
                showTipsText.value,
            )
            // This uses its own handler type but the same state objects as the statistics block,
            // so a tip opened here replaces one opened there.
            HealthAnalysis(
                Modifier.fillMaxWidth(),
                normality,
                userState.value,
                onItemClick,
                remember(showRect, showTipsText) { HealthShowTipsHandler(showRect, showTipsText) },
                showTipsText.value,
            )
            Spacer(modifier = Modifier.height(20.dp))
        }
    }
}
