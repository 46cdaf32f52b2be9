/*
 * Lets the user frame a square region of an image and saves it. The Uri is decoded once into a
 * full-size Bitmap. Drag and pinch events from onGestures update the offset and scale state, which
 * graphicsLayer applies to the fitted image. On confirm, cropSquare maps the on-screen frame back
 * into bitmap pixels from the same box size, frame, scale and offset.
 */
package com.calretor.easycrop

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import com.calretor.easycrop.utils.compose.DragListener
import com.calretor.easycrop.utils.compose.GestureState
import com.calretor.easycrop.utils.compose.ZoomListener
import com.calretor.easycrop.utils.compose.onGestures
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Square cropper: the image (drag to move, pinch to zoom) under a centred square frame; "确定"
 * writes the framed part as a JPEG in the cache folder and hands its path to onSelect.
 */
@Composable
fun ImageCropperScreen(input: Uri, onSelect: (String) -> Unit, onCancel: () -> Unit) {
    val context = LocalContext.current
    // Decoded once per input; null when the stream cannot be opened or the data does not decode,
    // which leaves only the cancel button.
    val bitmap = remember(input) {
        context.contentResolver.openInputStream(input)?.use { BitmapFactory.decodeStream(it) }
    }
    BackHandler(onBack = onCancel)
    if (bitmap == null) {
        Box(Modifier.fillMaxSize()) {
            TextButton(onClick = onCancel, Modifier.align(Alignment.Center)) { Text("取消", color = Color.White) }
        }
        return
    }
    var scale by remember { mutableFloatStateOf(1f) }
    var offset by remember { mutableStateOf(Offset.Zero) }
    // Built once; the listeners read and write through the delegated state, so they always see the
    // current scale and offset. Zoom multiplies the scale and keeps it between 1 and 8, so the
    // image never shrinks below its fitted size.
    val gestures = remember {
        GestureState(
            DragListener(onNext = { dx, dy, _, _, _ -> offset += Offset(dx, dy) }),
            ZoomListener(onNext = { s, _, _ -> scale = (scale * s).coerceIn(1f, 8f) }),
        )
    }
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val density = LocalDensity.current
        val boxW = constraints.maxWidth.toFloat()
        val boxH = constraints.maxHeight.toFloat()
        // The frame side is 90% of the box's shorter side in pixels, e.g. 900 px on a 1000 x 1600
        // box.
        val frame = min(boxW, boxH) * 0.9f
        // The gesture modifier comes before graphicsLayer, so touches are read in the
        // untransformed layout. ContentScale.Fit here is the same min() fit that cropSquare
        // assumes.
        Image(
            bitmap.asImageBitmap(), null,
            Modifier
                .fillMaxSize()
                .onGestures(gestures)
                .graphicsLayer(scaleX = scale, scaleY = scale, translationX = offset.x, translationY = offset.y),
            contentScale = ContentScale.Fit
        )
        Box(
            Modifier
                .align(Alignment.Center)
                .size(with(density) { frame.toDp() })
                .border(with(density) { 2f.toDp() }, Color.White)
        )
        Row(Modifier.fillMaxWidth().align(Alignment.BottomCenter)) {
            TextButton(onClick = onCancel) { Text("取消", color = Color.White) }
            Box(Modifier.weight(1f))
            // Each confirm writes a new crop_<millis>.jpg in cacheDir at JPEG quality 90 and
            // passes its absolute path on.
            TextButton(onClick = {
                val cropped = cropSquare(bitmap, boxW, boxH, frame, scale, offset)
                val file = File(context.cacheDir, "crop_${System.currentTimeMillis()}.jpg")
                FileOutputStream(file).use { cropped.compress(Bitmap.CompressFormat.JPEG, 90, it) }
                onSelect(file.absolutePath)
            }) { Text("确定", color = Color.White) }
        }
    }
}

/**
 * The part of bitmap under the centred frame (side frame px) of a boxW x boxH view that shows it
 * fitted, then scaled by scale about the centre and moved by offset.
 */
internal fun cropSquare(bitmap: Bitmap, boxW: Float, boxH: Float, frame: Float, scale: Float, offset: Offset): Bitmap {
    // Screen pixels per bitmap pixel: the Fit scale times the zoom. Example: a 2000 x 1000 bitmap
    // in a 1000 x 1600 box at scale 2 gives min(0.5, 1.6) x 2 = 1.0.
    val pxPerBitmapPx = min(boxW / bitmap.width, boxH / bitmap.height) * scale
    // The image's on-screen top-left: centred, grown about the centre, then shifted. In the
    // example with no offset, imgLeft = 500 - 1000 = -500 and imgTop = 800 - 500 = 300.
    val imgLeft = boxW / 2 + offset.x - bitmap.width * pxPerBitmapPx / 2
    val imgTop = boxH / 2 + offset.y - bitmap.height * pxPerBitmapPx / 2
    // The frame side in bitmap pixels, capped at the bitmap's shorter side and at least 1. In the
    // example 900 / 1.0 = 900; at scale 1 it would be 1800, capped to 1000.
    val side = min((frame / pxPerBitmapPx).roundToInt(), min(bitmap.width, bitmap.height)).coerceAtLeast(1)
    // The frame's left edge measured from the image's left edge in bitmap pixels, clamped so the
    // square stays inside: (500 - 450 + 500) / 1.0 = 550, and likewise y = 800 - 450 - 300 = 50.
    val x = ((boxW / 2 - frame / 2 - imgLeft) / pxPerBitmapPx).roundToInt().coerceIn(0, bitmap.width - side)
    val y = ((boxH / 2 - frame / 2 - imgTop) / pxPerBitmapPx).roundToInt().coerceIn(0, bitmap.height - side)
    return Bitmap.createBitmap(bitmap, max(x, 0), max(y, 0), side, side)
}
