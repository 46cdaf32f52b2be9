/*
 * Builds a shareable score card: a summary report is fetched by id, its normality item is drawn as
 * a user card with an open-bottom ring gauge, and the drawn card is captured to a bitmap that a
 * share button sends as a PNG. SharedReport owns all state (report, captureRequestKey, bitmap),
 * while UserScoreInfo only draws and reports readiness through onShareReady. onShareReady is
 * handed to the avatar's image-state handler, and when it fires it sets captureRequestKey to true.
 * That key is passed to CaptureBitmap and also reveals the share button. CaptureBitmap's callback
 * stores the bitmap, and tapping the button shares it.
 */
package com.norvavel.go.ui.data

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.SrItem
import com.norvavel.go.repo.local.entities.SummaryReport
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.compose.CaptureBitmap
import com.norvavel.go.ui.compose.shareBitmap
import com.norvavel.go.ui.data.viewmodel.DataSummaryViewModel
import com.norvavel.go.ui.theme.colorArcEnd
import com.norvavel.go.ui.theme.colorArcStart
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorBlueThin
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.colorThin2
import com.norvavel.go.ui.theme.elevation
import com.norvavel.go.ui.theme.roundedCornerSize
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textBlackLight
import com.norvavel.go.ui.theme.textLight
import com.norvavel.go.ui.theme.transparent
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium
import kotlin.math.roundToInt
import kotlin.math.cos
import kotlin.math.sin
import kotlinx.coroutines.launch

/**
 * Full-screen share page with a back button, a share button that appears later, and a scrolling
 * column whose card content is wrapped in CaptureBitmap so it can be exported as an image.
 */
@Composable
fun SharedReport(
    reportId: Long?,
    dVm: DataSummaryViewModel = hiltViewModel(),
    user: User? = null,
    onBackClick: () -> Unit = {},
) {
    // Context is read during composition because the click lambda that shares the bitmap runs
    // outside composition.
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    var report by remember { mutableStateOf<SummaryReport?>(null) }
    // Keyed on reportId, so the report is fetched again whenever the id changes. A null id sets
    // report to null, which leaves the captured area empty.
    LaunchedEffect(reportId) {
        report = reportId?.let {
            dVm.getSummaryReport(reportId)
        }
    }
    // Starts false and is only ever set to true, by UserScoreInfo's onShareReady. The shown code
    // never resets it, so once the share button appears it stays visible.
    var captureRequestKey by remember { mutableStateOf(false) }
    // Stays null until CaptureBitmap delivers a capture through its callback.
    var bitmap by remember { mutableStateOf<Bitmap?>(null) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(listOf(Color(0xFFF9F8FD), white))
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Back button: a 34.56dp white circle placed 22dp from the top. The whole circle is the
        // click target, not just the 22dp icon.
        Box(
            modifier = Modifier
                .padding(start = 15.36.dp, top = 22.dp)
                .size(34.56.dp)
                .clip(CircleShape)
                .background(white)
                .clickable { onBackClick() },
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(id = R.drawable.icon_down),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                colorFilter = ColorFilter.tint(colorBlueMedium)
            )
        }


        // The share button is shown only after the content has signalled readiness, so it normally
        // appears when a capture has been requested.
        AnimatedVisibility(visible = captureRequestKey, modifier = Modifier.align(Alignment.TopEnd)) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(start = 15.36.dp, top = 22.dp, end = 15.36.dp)
                    .size(34.56.dp)
                    .clip(CircleShape)
                    .background(white)
                    .clickable {
                        // shareBitmap is called from a coroutine. If no bitmap has arrived yet,
                        // the tap does nothing.
                        coroutineScope.launch {
                            bitmap?.let { shareBitmap(context, it, "image/png") }
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(id = R.drawable.icon_more),
                    contentDescription = "分享",
                    modifier = Modifier.size(22.dp),
                    colorFilter = ColorFilter.tint(colorBlueMedium)
                )
            }
        }

        val scrollState = rememberScrollState()
        // The 64dp top padding keeps the content below the buttons, which end at 22 + 34.56 =
        // 56.56dp.
        Column(
            modifier = Modifier
                .padding(horizontal = 15.36.dp)
                .padding(top = 64.dp, bottom = 6.dp)
                .verticalScroll(scrollState),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp, bottom = 4.dp),
                shape = RectangleShape,
                color = white,
                tonalElevation = 4.dp,
                shadowElevation = 0.5.dp,
            ) {
                // The captured content asks for a capture once it is ready to be shared
                CaptureBitmap(captureRequestKey, { bitmap = it }) {
                    // A report that has not loaded, or a null id, draws nothing here, so
                    // onShareReady cannot fire and the share button stays hidden.
                    report?.let {
                        UserScoreInfo(it.summNormality, user) { captureRequestKey = true }
                    }
                }

            }

        }
    }
}

/**
 * Draws the score card in three stacked layers, in paint order: a shadowed 120dp circle, then the
 * white info card with title, avatar and name, then the gauge drawn over both at the same top-end
 * spot.
 */
@Composable
fun UserScoreInfo(normality: SrItem?, user: User?=null, onShareReady: () -> Unit = {}) {
    val context = LocalContext.current
    // Parses the item's current value. For example "85.5" gives 85.5f, while a null item, a null
    // value or a non-numeric string gives null, which yields an empty gauge and a no-data label.
    val score = normality?.current?.toFloatOrNull()
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 2.dp)
            .padding(bottom = 4.6.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Holds only the circle's shadow. It is drawn before the card, so the card covers the
        // lower part of that shadow.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {

            Surface(
                modifier = Modifier
                    .size(120.dp)
                    .align(Alignment.TopCenter)
                    .shadow(elevation, CircleShape, true, textBlackLight, textBlackLight),
                shape = CircleShape,
                color = white,
            ) {}
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            // The 25dp gap pushes the card down so the 120dp gauge circle, which starts at the
            // top, overhangs the card's top edge.
            Spacer(modifier = Modifier.height(25.dp))
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 2.dp)
                    .shadow(
                        6.dp,
                        RoundedCornerShape(roundedCornerSize),
                        true,
                        textBlackLight,
                        textBlackLight
                    ),
                shape = RoundedCornerShape(roundedCornerSize),
                color = white,
            ) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 14.4.dp)
                        .padding(top = 13.4.dp)
                ) {
                    YrText(
                        text = "标准度评分",
                        modifier = Modifier.padding(start = 2.dp),
                        style = yrStyleMedium(
                            textBlack,
                            fontSize = 15.36.sp
                        )
                    )
                    Row(
                        modifier = Modifier.padding(top = 12.4.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // The avatar falls back to the unnamed drawable while loading, on error,
                        // and when user or avatar is null.
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(user?.avatar)
                                .placeholder(R.drawable.unnamed)
                                .error(R.drawable.unnamed)
                                .crossfade(true)
                                .allowHardware(false)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier
                                .size(53.76.dp)
                                .clip(RoundedCornerShape(4.dp)),
                            onState = ShareReadyHandler(onShareReady),
                            contentScale = ContentScale.Crop,
                        )
                        Spacer(modifier = Modifier.width(6.dp))

                        Column(modifier = Modifier.padding(top = 2.dp)) {
                            // With a null user the name text is null.
                            YrText(
                                text = user?.name,
                                style = yrStyleMedium(
                                    textBlack,
                                    fontSize = 15.36.sp
                                )
                            )
                            Spacer(modifier = Modifier.height(2.dp))
                            YrText(
                                text = "训练综合评分",
                                style = yrStyleBody(
                                    textLight,
                                    fontSize = 12.48.sp
                                )
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(19.2.dp))

                }
            }
        }


        // Uses the same alignment and end padding as the shadow box, so the gauge sits exactly
        // over the shadow circle.
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(end = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // This transparent 120dp circle gives the box its size, so the centered gauge and the
            // top-centered pill line up with the shadow circle.
            Surface(
                modifier = Modifier
                    .size(120.dp)
                    .align(Alignment.TopCenter),
                shape = CircleShape,
                color = transparent,
            ) {}
            // A white 98×10dp pill placed 22dp down, drawn over the card and beneath the gauge.
            Surface(
                modifier = Modifier
                    .width(98.dp)
                    .height(10.dp)
                    .offset(y = 22.dp)
                    .align(Alignment.TopCenter),
                shape = CircleShape,
                color = white,
                tonalElevation = 0.dp,
                shadowElevation = 0.dp
            ) {}
            Box(
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(93.dp)
            ) {
                // Angle in Compose's clockwise-from-3-o'clock system where the ring starts, at the
                // lower left.
                val start = 150f
                // Maps a 0–100 score to a 0–1 fraction. For example, 75 gives 0.75, and a null
                // score gives 0, so no progress is drawn.
                val percent = (score ?: 0f) / 100
                // The dp and sp units are captured here and turned into pixels inside the
                // DrawScope, using its density.
                val per = 1.dp
                val sp = 1.sp
                Canvas(
                    modifier = Modifier
                        .size(86.dp)
                        .align(Alignment.Center)
                ) {
                    // 540 − 2·150 = 240°, so the ring runs from 150° to 390° (that is, 30°),
                    // leaving a 120° gap centered at the bottom.
                    val sweepAngle: Float = 540f - start * 2
                    // 150 − 180 = −30. The endpoint formulas below take centre minus r·(cos, sin),
                    // so subtracting 180° turns a drawArc angle into the same screen point.
                    val startAngle = start - 180f
                    // For score 75: 0.75·240 + (−30) = 150, the mirrored angle of the progress
                    // arc's end at 330°.
                    val endAngle = percent * sweepAngle + startAngle
                    val start2AngleAsRadian = startAngle * Math.PI / 180
                    // On the 86dp canvas this is (86 − 16)/2 = 35dp. The endpoints below are
                    // placed on a circle of this radius centered at (radius, radius).
                    val radius = (size.width - 16.dp.toPx()) / 2
                    // Start point of the gradient, near where the ring begins. With θ = −30° it
                    // lands at about (0.13r, 1.5r).
                    val startX = radius * (1 - cos(start2AngleAsRadian)).toFloat()
                    val startY = radius * (1 - sin(start2AngleAsRadian)).toFloat()
                    val end2AngleAsRadian = endAngle * Math.PI / 180
                    val endX = radius * (1 - cos(end2AngleAsRadian)).toFloat()
                    val endY = radius * (1 - sin(end2AngleAsRadian)).toFloat()
                    // Background track: the full 240° ring in colorThin2, 18.1dp thick with square
                    // ends.
                    drawArc(
                        color = colorThin2,
                        startAngle = start,
                        sweepAngle = sweepAngle,
                        useCenter = false,
                        size = Size(size.width, size.width),
                        style = Stroke(width = 18.1.dp.toPx(), cap = StrokeCap.Butt)
                    )
                    // Progress arc over the track, sweeping 240·percent degrees (180° for score
                    // 75). Its gradient runs from the ring start toward the computed progress end
                    // point, so the color change follows the filled length.
                    drawArc(
                        brush = Brush.linearGradient(
                            listOf(colorArcStart, colorArcEnd),
                            start = Offset(startX, startY),
                            end = Offset(endX, endY)
                        ),
                        startAngle = start,
                        sweepAngle = sweepAngle * percent,
                        useCenter = false,
                        size = Size(size.width, size.width),
                        style = Stroke(width = 18.1.dp.toPx(), cap = StrokeCap.Butt)
                    )

                    //标尺
                    drawArc(
                        color = colorDivision,
                        startAngle = 57f,
                        sweepAngle = 66f,
                        useCenter = false,
                        size = size / 1f,
                        style = Stroke(width = 18.1.dp.toPx(), cap = StrokeCap.Butt)
                    )
                    // The marker icon and rating text are drawn only when a score exists.
                    score?.let {
                        //进度端点
                        val fx = radius * (1 - cos(5 * Math.PI / 3)).toFloat()
                        // cos(5π/3) = 0.5, so fx = 0.5·radius. 29π/18 is 290°, whose sine is about
                        // −0.94, so fy ≈ 1.94·radius, near the bottom of the ring.
                        val fy = radius * (1 - sin(29 * Math.PI / 18)).toFloat()
                        // 10π/9 is 200°, so fx2 ≈ 1.94·radius.
                        val fx2 = radius * (1 - cos(10 * Math.PI / 9)).toFloat()

                        //推荐图标
                        val icon = BitmapFactory.decodeResource(context.resources, R.drawable.ic_fire)
                        // The bitmap is decoded from resources on every draw and placed 3dp right
                        // of and 12dp below (fx, fy).
                        drawImage(icon.asImageBitmap(), topLeft = Offset(per.toPx() * 3 + fx, per.toPx() * 12 + fy))

                        // drawIntoCanvas exposes the Android Canvas, whose drawText takes an
                        // android.graphics.Paint with the text size and color set below.
                        drawIntoCanvas { canvas ->
                            //文本路径
                            val path = Path()
                            path.addArc(
                                RectF(fx, fy, fx2, per.toPx() * 20 + fy),
                                120f,
                                -80f
                            )
                            // The checks are strict and run top down, so 80 falls into the middle
                            // band and 70 into the last one.
                            val word = when {
                                it > 80f -> "分数极好"
                                it > 70f -> "分数优秀"
                                else -> "分数一般"
                            }

                            // A fresh Paint is built on each draw. Text size is 9.6sp in pixels,
                            // anti-aliased, and drawn in a fixed blue.
                            val paint = Paint()
                            paint.textSize = sp.toPx() * 9.6f
                            paint.isAntiAlias = true
                            paint.color = Color(0xFF0076FE).toArgb()
                            // Android drawText places the baseline at y, so the text starts 10dp
                            // right of fx with its baseline 20dp below fy.
                            canvas.nativeCanvas.drawText(
                                word,
                                fx + per.toPx() * 10,
                                fy + per.toPx() * 20,
                                paint
                            )
                        }
                    }
                }
                // Centered over the ring and drawn after the Canvas, so these labels sit on top of
                // the arcs.
                Box(modifier = Modifier.align(Alignment.Center)) {
                    if (score != null) {
                        // roundToInt rounds ties up. For example, 74.5 shows as 75 and 74.4 as 74.
                        YrText(
                            text = score.roundToInt().toString(),
                            modifier = Modifier
                                .padding(top = 12.dp)
                                .align(Alignment.Center),
                            style = yrStyleMedium(
                                color = colorBlueThin,
                                fontSize = 26.88.sp
                            )
                        )

                        // With no alignment set, this label sits at the box's top start, beneath
                        // the centered number.
                        YrText(
                            text = "综合评分",
                            modifier = Modifier.padding(top = 3.dp),
                            style = yrStyleMedium(
                                color = colorBlueThin.copy(alpha = 0.7f),
                                fontSize = 10.56.sp
                            )
                        )
                    } else {
                        // Shown when there is no numeric score, in place of both the number and
                        // its caption.
                        YrText(
                            R.string.no_data_n,
                            style = yrStyleMedium(
                                color = colorBlueThin.copy(alpha = 0.7f),
                                fontSize = 17.3.sp
                            )
                        )
                    }
                }
            }
        }

    }

}
