/*
 * Renders one lazy-list item: a rounded card with the latest session's begin time on the left and
 * its maximum value with the history's unit on the right. The class is itself a composable
 * function of LazyItemScope, so an instance can be passed wherever a lazy item's content lambda is
 * expected. The state holders are read during composition, so changes to typeState or historyState
 * recompose the item. When typeState is not 1, only the top 23dp spacer is drawn.
 */
package com.norvavel.go.ui.data

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.cpp.lib.utils.TimeUtil
import com.norvavel.go.repo.remote.entities.rsp.AnalysisHistory
import com.norvavel.go.repo.remote.entities.rsp.SessionItem
import com.norvavel.go.ui.theme.colorThin4
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.textLight1
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleMedium

/**
 * Inputs are fixed at construction. latest may be null, tab picks the time format, and typeState
 * is only read here, never written.
 */
class DataSummaryLatestItem(
    private val typeState: MutableState<Int>,
    private val tab: String,
    private val latest: SessionItem?,
    private val historyState: State<AnalysisHistory?>
) : @Composable (LazyItemScope) -> Unit {
    /**
     * itemScope is not used. The content lays itself out in its own full-width Column.
     */
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // This spacer sits outside the type check, so the item keeps 23dp of height even when
            // the card is hidden.
            Spacer(modifier = Modifier.height(23.dp))
            // The latest-record card is shown only for type 1
            if (typeState.value == 1) {
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(44.2.dp)
                        .padding(horizontal = 14.dp),
                    shape = RoundedCornerShape(4.dp),
                    color = colorThin4
                ) {
                    // Format of the latest begin time depends on the selected tab
                    val beginTime = when (tab) {
                        "day" -> {
                            // A null latest or a null beginTime yields null here, which the elvis
                            // below turns into an empty string.
                            latest?.beginTime?.let { TimeUtil.formatTimeHm(it) }
                        }
                        "week" -> {
                            // The week and month tabs share the month-day format. The year and
                            // 6month tabs share formatMonth.
                            latest?.beginTime?.let { TimeUtil.formatMothDay(it) }
                        }
                        "month" -> {
                            latest?.beginTime?.let { TimeUtil.formatMothDay(it) }
                        }
                        "year" -> {
                            latest?.beginTime?.let { TimeUtil.formatMonth(it) }
                        }
                        "6month"  -> {
                            latest?.beginTime?.let { TimeUtil.formatMonth(it) }
                        }
                        else -> {
                            // Any other tab value, for example "quarter", gives null and so shows
                            // the label with no time after it.
                            null
                        }
                    } ?: ""
                    // The Box stacks its children: the label sits at CenterStart and the value row
                    // is aligned to CenterEnd on the same line.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 14.4.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        YrText(
                            "最新：${beginTime}",
                            style = yrStyleMedium(textBlack, 15.36.sp)
                        )
                        Row(modifier = Modifier.align(Alignment.CenterEnd), verticalAlignment = Alignment.Top) {
                            // Shows "-" when there is no latest session or its max is null.
                            YrText(
                                text = latest?.max ?: "-",
                                modifier = Modifier.align(
                                    Alignment.CenterVertically
                                ),
                                style = yrStyleMedium(
                                    textBlackDark,
                                    15.36.sp
                                )
                            )
                            // The unit comes from historyState rather than latest. Reading .value
                            // here ties recomposition to updates of the history.
                            YrText(
                                text = historyState.value?.unit,
                                modifier = Modifier.padding(start = 3.dp).align(
                                    Alignment.CenterVertically
                                ),
                                style = yrStyleMedium(
                                    textLight1,
                                    15.28.sp
                                )
                            )
                        }
                    }
                }
                // This bottom gap sits inside the type-1 branch, so it is dropped together with
                // the card.
                Spacer(modifier = Modifier.height(23.dp))
            }
        }
    }

}
