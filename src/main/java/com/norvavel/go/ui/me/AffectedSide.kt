/*
 * Shows a card with rounded top corners where the user picks one entry from values and then either
 * confirms it or clears the choice. The picked index lives in a remembered state that is seeded
 * once from value, so a later change to value does not reseed it. Tapping a row only moves that
 * state and swaps the check icons. Nothing reaches the caller until the confirm button sends the
 * state, while the removal button sends -1 straight away. The confirm button stays disabled while
 * the state equals value.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material3.Button
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.theme.black
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.colorSideMenu
import com.norvavel.go.ui.theme.elevation
import com.norvavel.go.ui.theme.pagePadding
import com.norvavel.go.ui.theme.roundedCornerSize
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleTitle

/**
 * Single-choice list of values; value is the current index, or negative when none is set. onClick
 * gets the picked index from the confirm button, or -1 from the removal button.
 */
@Composable
fun AffectedSide(values: List<String>, value: Int, onClick: (Int) -> Unit) {
    Surface(modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(roundedCornerSize, roundedCornerSize, 0.dp, 0.dp), color = colorDivision,
        elevation = elevation) {
        Column(modifier = Modifier.fillMaxWidth().padding(top = 8.dp, start = pagePadding, end = pagePadding, bottom = 27.dp), verticalArrangement = Arrangement.Top) {
            Box(modifier = Modifier.fillMaxWidth()) {
                YrText(R.string.affected_side, Modifier.align(Alignment.Center), yrStyleTitle(black, 17.28.sp))
                // Always passes -1 (no side), whatever row is currently picked.
                TextButton(modifier = Modifier.align(Alignment.CenterEnd), onClick = { onClick.invoke(-1) }) {
                    YrText("移除", style = TextStyle(color = colorSideMenu, fontSize = 12.sp, fontWeight = FontWeight(600)))

                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // A negative value means no side has been chosen yet; start from the first entry
            val state = remember { mutableStateOf(if (value < 0) 0 else value) }
            LazyColumn(modifier = Modifier
                .fillMaxWidth()
                .background(color = white, shape = RoundedCornerShape(8.dp))
                .clip(shape = RoundedCornerShape(8.dp))) {
                itemsIndexed(values) { index, item ->
                    val endPadding = if (index == 0) 10.dp else 16.dp
                    // Taps show no ripple and only change the local selection. Recomposition then
                    // redraws every row's icon from state.value, so there is no per-row selected
                    // flag to keep in sync.
                    Row(modifier = Modifier
                        .fillMaxWidth()
                        .clip(rectangleShape)
                        .clickable(indication = null, interactionSource = MutableInteractionSource()) {
                            state.value = index
                        }
                        .padding(end = endPadding, start = 16.dp)
                        .heightIn(min = 46.dp), verticalAlignment = Alignment.CenterVertically) {
                        YrText(item, modifier = Modifier.weight(1f))
                        // Exactly one row shows the filled check, the one whose index equals
                        // state.value. With an empty values list no rows render and the state
                        // keeps its seed.
                        val drawableId = if (state.value == index) R.drawable.baseline_check_circle_24 else R.drawable.baseline_check_circle_outline_24
                        // The first row's icon box is 16dp wide against 22dp for the rest, paired
                        // with the smaller end padding picked for that row above.
                        Image(painter = painterResource(id = drawableId), contentDescription = null, modifier = Modifier.width(if (index == 0) 16.dp else 22.dp).height(16.dp))
                    }
                    // The last row gets no divider.
                    if (index != values.lastIndex) {
                        val lineColor = Color.Black.copy(alpha = 0.10f)
                        Canvas(Modifier.fillMaxWidth().height(1.dp).padding(start = 16.dp).clip(rectangleShape)) {
                            // The rectangle is far wider than the row and is stroked with the
                            // dashed effect. Clipping the canvas to its bounds leaves only part of
                            // that dashed outline visible, and that part serves as the divider.
                            drawRect(color = lineColor, Offset(0f, 0f), Size(1000.dp.toPx(), 1.dp.toPx()), style = Stroke(cap = StrokeCap.Round, pathEffect = lineDashPathEffect, width = 2.dp.toPx()))
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(20.dp))
            // Example: value = -1 seeds the state with 0, so the button is enabled at once and
            // confirming sends 0. With value = 2 the state is seeded with 2, so the button stays
            // disabled until another row is tapped, and tapping row 2 again disables it.
            Button(onClick = { onClick.invoke(state.value) }, modifier = Modifier.fillMaxWidth().height(46.dp),
                enabled = value != state.value, shape = MaterialTheme.shapes.small, colors = YrUiTokens.buttonColor()) {
                androidx.compose.material.Text(text = stringResource(id = com.norvavel.cpp.R.string.ok), fontSize = 16.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Shared by every row and every divider canvas to clip them to plain rectangular bounds.
 */
private val rectangleShape = RectangleShape

/**
 * Dashes are 8 pixels long with 8-pixel gaps, measured in pixels rather than dp, so their
 * on-screen length varies with display density.
 */
private val lineDashPathEffect = PathEffect.dashPathEffect(floatArrayOf(8f, 8f))
