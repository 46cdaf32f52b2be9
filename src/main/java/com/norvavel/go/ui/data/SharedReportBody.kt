/*
 * Draws a fixed-size share card for one training report from the SummaryReport held in
 * reportState, the User, and a Context used to build an image request. A background image sits
 * under a column that holds, in order: a logo, a date line with a label chip, a time line that has
 * UserScoreInfo drawn over it, a two-column metric grid with units, and a footer with a remote
 * image and two slogans. Every field is read through reportState.value during composition, so
 * replacing that value recomposes the card with the new report. The only thing the card writes is
 * captureRequestKeyState. The callback given to UserScoreInfo flips it, so each call changes its
 * value, even when calls repeat.
 */
package com.norvavel.go.ui.data

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.SrItem
import com.norvavel.go.repo.local.entities.SummaryReport
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorLight
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textLight1
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium
import com.norvavel.go.ui.theme.yrStyleTitle

// Content of the shareable training report card
@Composable
fun SharedReportBody(
    reportState: MutableState<SummaryReport?>,
    user: User,
    captureRequestKeyState: MutableState<Boolean>,
    context: Context,
) {
    // The Box stacks its children, so the background image is drawn first and the column is laid
    // over it. The image has a fixed 540dp height, so any content below that height falls outside
    // the artwork.
    Box(
        Modifier.fillMaxSize()
    ) {
        // With Crop, the drawable is scaled to cover the full width and 540dp, and whatever
        // overflows is cut off.
        Image(
            painter = painterResource(id = R.drawable.ic_share_bg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .height(540.dp),
            contentScale = ContentScale.Crop
        )
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Image(
                painter = painterResource(id = R.mipmap.ic_norvavel_logo_f),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 19.2.dp, top = 23.04.dp)
                    .width(98.dp)
            )
            Spacer(modifier = Modifier.height(12.48.dp))
            Row(
                modifier = Modifier.padding(start = 18.5.dp, top = 2.38.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The time string is split on spaces, and the first piece is shown here while the
                // second is shown further down. For example, "A B" shows "A" here and "B" below.
                // If there is no space, the whole string appears here and nothing appears below.
                YrText(
                    style = yrStyleTitle(color = textBlack, fontSize = 21.12.sp),
                    text = reportState.value?.time?.split(" ")
                        ?.firstOrNull()
                )
                // The padding before the border moves the chip away from the date, and the padding
                // after it is the chip's inner spacing. A corner radius of 11.5dp is half the 23dp
                // height, which gives the chip fully rounded ends.
                Box(
                    modifier = Modifier
                        .padding(start = 5.76.dp)
                        .height(23.dp)
                        .border(0.96.dp, Color(0xFF00528E), RoundedCornerShape(11.5.dp))
                        .padding(horizontal = 11.52.dp),
                    contentAlignment = Alignment.Center
                ) {
                    YrText(
                        text = "训练数据",
                        style = yrStyleMedium(color = textBlack, fontSize = 16.32.sp),
                        textAlign = TextAlign.Center,
                    )
                }
            }
            // This Box overlays the time text and UserScoreInfo on a 4.64dp white strip at its
            // bottom edge. The strip uses the same 15.36dp side inset as the metric panel below,
            // so the two join without a visible gap.
            Box(modifier = Modifier.fillMaxWidth()) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.36.dp)
                        .height(4.64.dp)
                        .align(alignment = Alignment.BottomCenter)
                        .background(color = white)
                )
                // Only the second space-separated piece is shown, and any further pieces are
                // ignored. A null time, a null report or a string with no space all pass null as
                // the text.
                YrText(
                    text = reportState.value?.time?.split(" ")?.getOrNull(1),
                    style = yrStyleBody(color = textLight1, fontSize = 13.44.sp),
                    modifier = Modifier
                        .padding(start = 19.2.dp)
                        .padding(top = 0.dp)
                )
                // Keying remember on the state object keeps the same lambda across recompositions.
                // The lambda reads the current value at each call, so inverting it always produces
                // a change.
                UserScoreInfo(
                    normality = reportState.value?.summNormality,
                    user = user,
                    onShareReady = remember(captureRequestKeyState) {
                        { captureRequestKeyState.value = !captureRequestKeyState.value }
                    }
                )
            }
            // Only the bottom corners are rounded, because the top edge continues the white strip
            // above.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.36.dp)
                    .background(
                        color = white, shape = RoundedCornerShape(
                            bottomStart = 7.68.dp,
                            bottomEnd = 7.68.dp
                        )
                    )
                    .padding(bottom = 5.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The loops make 4 rows of 2 cells, 8 slots in total, of which 7 are filled. The
                // slot at i=3, j=1 keeps an empty title, a null srInfo and an empty unit. It still
                // takes its half of the row, so the force metric stays at half width instead of
                // stretching across.
                for (i in 0..3) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 6.72.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        for (j in 0..1) {
                            // Equal weights split each row in half. The left cell is indented
                            // 19.2dp to line up with the logo and time text, while the right cell
                            // gets only 2dp.
                            Column(
                                modifier = Modifier
                                    .weight(weight = 1f, fill = true)
                                    .then(
                                        if (j == 0) Modifier.padding(start = 19.2.dp)
                                        else Modifier.padding(start = 2.dp)
                                    ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // These defaults are reset for every cell, and they are what the
                                // unused slot at i=3, j=1 keeps.
                                var title = ""
                                var srInfo: SrItem? = null
                                // Row i and column j together pick both the label and the SrItem
                                // field from the report. If reportState.value is null, every
                                // srInfo here becomes null.
                                when (i) {
                                    0 -> {
                                        if (j == 0) {
                                            title = "行走距离"
                                            srInfo = reportState.value?.summTotalDistance
                                        } else if (j == 1) {
                                            title = "行走时长"
                                            srInfo = reportState.value?.summTotalWalkingTime
                                        }
                                    }
                                    1 -> {
                                        if (j == 0) {
                                            title = "步数"
                                            srInfo = reportState.value?.summStepsCount
                                        } else if (j == 1) {
                                            title = "行走速度"
                                            srInfo = reportState.value?.summMeanVelocity
                                        }
                                    }
                                    2 -> {
                                        if (j == 0) {
                                            title = "脚踝活动度"
                                            srInfo = reportState.value?.summMeanAnkleRangeOfMotion
                                        } else if (j == 1) {
                                            title = "步频"
                                            srInfo = reportState.value?.summMeanStridePeriod
                                        }
                                    }
                                    else -> {
                                        // The else branch covers only i=3, because the loop stops
                                        // at 3, and only its left cell is assigned.
                                        if (j == 0) {
                                            title = "助力大小"
                                            srInfo =
                                                reportState.value?.summMeanAssistanceForce
                                        }
                                    }
                                }
                                YrText(
                                    style = yrStyleBody(
                                        color = textLight1,
                                        fontSize = 13.44.sp
                                    ),
                                    text = title)
                                Row(
                                    modifier = Modifier.padding(vertical = 2.dp),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // Only the current field of the chosen SrItem is shown. When
                                    // srInfo is null, this text is null as well.
                                    YrText(
                                        text = srInfo?.current,
                                        style = yrStyleMedium(
                                            color = textBlack,
                                            fontSize = 15.36.sp
                                        )
                                    )
                                    // The unit is picked from the same (i, j) pairs as the title
                                    // above, so the two when blocks must stay in step. Moving or
                                    // adding a metric in one block without the other puts the
                                    // wrong unit after a value.
                                    var unit = ""
                                    when (i) {
                                        0 -> {
                                            if (j == 0) {
                                                unit = "米"
                                            } else if (j == 1) {
                                                unit = "分钟"
                                            }
                                        }
                                        1 -> {
                                            if (j == 0) {
                                                unit = "步"
                                            } else if (j == 1) {
                                                unit = "米/分钟"
                                            }
                                        }
                                        2 -> {
                                            if (j == 0) {
                                                unit = "度"
                                            } else if (j == 1) {
                                                unit = "步/分钟"
                                            }
                                        }
                                        else -> {
                                            // The force unit is set only for the left cell of the
                                            // last row, which matches the single metric assigned
                                            // there.
                                            if (j == 0) {
                                                unit = "牛"
                                            }
                                        }
                                    }
                                    // The unit is drawn in the same style right after the value,
                                    // with no space added between them.
                                    YrText(
                                        text = unit,
                                        style = yrStyleMedium(
                                            color = textBlack,
                                            fontSize = 15.36.sp
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The footer is a white band of fixed 86.4dp height, separated from the metric panel
            // by a 14.4dp gap. The image and the text column inside it are placed separately using
            // alignment.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.4.dp)
                    .height(86.4.dp)
                    .background(color = white),
                contentAlignment = Alignment.TopStart
            ) {
                // Turning off hardware bitmaps means the loaded image can be read back and drawn
                // onto a software canvas, which Coil's hardware bitmaps do not allow.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .allowHardware(false)
                        .data(
                            data =
                            stringResource(R.string.yr_report_shared_url)
                        ).placeholder(R.drawable.unnamed)
                        .crossfade(true).apply {
                            // The same drawable serves as the placeholder while loading and as the
                            // fallback when loading fails, so the slot never appears empty.
                            error(R.drawable.unnamed)
                        }
                        .build(),
                    contentDescription = null,
                    modifier = Modifier
                        .align(alignment = Alignment.CenterEnd)
                        .padding(end = 15.36.dp)
                        .size(62.4.dp),
                    contentScale = ContentScale.Fit,
                    onState = { }
                )
                // The text column is aligned to the top start with 15.36dp padding on every side,
                // matching the image's 15.36dp end inset on the opposite side.
                Column(
                    modifier = Modifier
                        .padding(15.36.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Both slogans are fixed literals rather than resources, so they do not change
                    // with the device language.
                    YrText(
                        text = "加入星禾和我一起康复",
                        style = yrStyleMedium(color = textBlack, fontSize = 13.44.sp)
                    )
                    YrText(
                        text = "科技赋能生命，重塑自由生活",
                        modifier = Modifier.padding(top = 2.dp),
                        style = yrStyleBody(
                            color = colorLight,
                            fontSize = 11.52.sp
                        )
                    )
                }
            }
        }
    }
}
