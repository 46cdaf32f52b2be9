/*
 * Shared Compose helpers for screens: a scaffold whose top bar takes the page background,
 * dividers, tinted chevrons, a layered loading spinner, a styled toast, and a box that hides the
 * soft keyboard when a press lands outside registered text field rectangles. Those rectangles come
 * from the caller, for example through boundsInRoot2. Capturing works in two steps. CaptureBitmap
 * renders its content in its own ComposeView and draws it to a bitmap when its key turns true.
 * shareBitmap then writes a bitmap to a cache file and opens a share chooser.
 */
package com.norvavel.go.ui.compose

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.app.ShareCompat
import androidx.core.content.FileProvider
import androidx.core.view.drawToBitmap
import com.norvavel.cpp.lib.extend.loge
import com.norvavel.cpp.lib.utils.FileUtil
import com.norvavel.go.R
import com.norvavel.go.ui.theme.GoTheme
import com.norvavel.go.ui.theme.colorLight
import com.norvavel.go.ui.theme.colorLine
import com.norvavel.go.ui.theme.colorThin
import java.io.FileOutputStream
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun YrScaffold(
    onBackClick: () -> Unit,
    title: @Composable () -> Unit = { },
    @DrawableRes navigationIcon: Int = R.drawable.ic_baseline_chevron_left_24,
    backgroundColor: Color = MaterialTheme.colorScheme.background,
    contentColor: Color = contentColorFor(backgroundColor),
    content: @Composable (PaddingValues) -> Unit
) {
    // backgroundColor fills both the scaffold and the top bar container, so the bar blends into
    // the page instead of using the theme's bar color.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = title,
                navigationIcon = {
                    IconButton(onClick = onBackClick) {
                        // A null contentDescription means accessibility services do not announce
                        // the back icon.
                        Icon(painter = painterResource(navigationIcon), contentDescription = null)
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = backgroundColor
                )
            )
        },
        containerColor = backgroundColor,
        contentColor = contentColor,
        content = content
    )
}

@Composable
fun YrDivider(
    color: Color = colorLine,
    height: Dp? = 0.5f.dp,
    width: Dp? = null
) {
    // Both sizes give a fixed box. Only height gives a horizontal line across the full width, and
    // only width gives a vertical line over the full height. Neither leaves Divider's own sizing.
    // With the defaults (0.5dp height, null width), the result is a full-width hairline.
    Divider(
        color = color,
        modifier = Modifier.then(
            if (width != null && height != null) Modifier.width(width).height(height)
            else if (height != null) Modifier.fillMaxWidth().height(height)
            else if (width != null) Modifier.fillMaxHeight().width(width)
            else Modifier
        )
    )
}

@Composable
fun ChevronRight(
    modifier: Modifier = Modifier,
    @DrawableRes id: Int = R.drawable.ic_baseline_chevron_right_24,
    color: Color = colorThin,
) {
    // The tint replaces the drawable's own colors with color.
    Image(
        painter = painterResource(id),
        contentDescription = null,
        modifier = modifier,
        colorFilter = ColorFilter.tint(color)
    )
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun HideKeyboardBox(
    modifier: Modifier,
    textFieldCoordinatesMap: Map<Int, Rect>,
    content: @Composable BoxScope.() -> Unit
) {
    // This can be null when no keyboard controller is available, which is why hide is called
    // through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    // 设置触摸事件过滤器
    Box(
        modifier = modifier.pointerInteropFilter { event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // 检查触摸事件是否在任何 TextField 的边界内
                if (!isWithinBoundsOfAnyTextField(Offset(event.x, event.y), textFieldCoordinatesMap)) {
                    // Taps inside any registered rectangle leave the keyboard open, so tapping
                    // between fields does not close it.
                    keyboardController?.hide()
                }
            }
            // Returning false leaves the event unconsumed, so the filter only observes and
            // children still receive every touch.
            false
        },
        content = content
    )
}

private fun isWithinBoundsOfAnyTextField(
    tapOffset: Offset,
    textFieldCoordinatesMap: Map<Int, Rect>
): Boolean {
    // Map keys are non-null Ints, so this is true exactly when some rectangle contains the point.
    // An empty map returns false, so every press hides the keyboard.
    return textFieldCoordinatesMap.entries.firstOrNull { it.value.contains(tapOffset) }?.key != null
}

/**
 * Any exception from boundsInRoot is printed and turned into a zero-size rectangle. Because
 * Rect.contains excludes the right and bottom edges, that rectangle contains no point and never
 * keeps the keyboard open.
 */
fun LayoutCoordinates.boundsInRoot2() =
    try {
        boundsInRoot()
    } catch (e: Exception) {
        e.printStackTrace()
        Rect(0.0f, 0.0f, 0.0f, 0.0f)
    }

@Composable
fun YrProgressIndicatorLoading(modifier: Modifier = Modifier) {
    // The box is fixed at 24dp, and the static circle image fills it as a backdrop.
    Box(modifier = modifier.size(24.dp)) {
        Image(
            painter = painterResource(R.drawable.icon_circle_progress),
            contentDescription = null,
            modifier = Modifier.fillMaxSize()
        )
        // At 21dp, the indicator is centered with 1.5dp free on each side of the 24dp image.
        ProgressIndicatorLoading(
            Modifier.align(Alignment.Center),
            strokeWidth = 6.dp,
            trackColor = colorLight.copy(alpha = 0.1f),
            size = 21.dp
        )
    }
}

@Composable
fun dpToPx(dp: Dp): Float {
    val context = LocalContext.current
    val displayMetrics = context.resources.displayMetrics
    return dp.value * displayMetrics.density
}

fun Context.toast(msg: String?, duration: Int = Toast.LENGTH_SHORT) {
    // Null or blank messages show nothing.
    msg?.takeIf { it.isNotBlank() }?.let {
        val toast = Toast(this)
        // Toast.LENGTH_LONG has the value 1, so only that value gives a long toast. Every other
        // number falls back to short.
        toast.duration = if (duration == 1) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        // The inflated layout must contain a TextView with id toast_tv, otherwise the non-null
        // assertion below throws.
        val view = LayoutInflater.from(this).inflate(com.norvavel.cpp.R.layout._lib_toast, null)
        toast.view = view
        view.findViewById<TextView>(com.norvavel.cpp.R.id.toast_tv)!!.text = it
        toast.show()
    }
}

@Composable
fun CaptureBitmap(
    captureRequestKey: Boolean = false,
    onBitmapCaptured: (Bitmap) -> Unit, // 接收图片的回调函数
    content: @Composable () -> Unit // 要进行处理的 Composable 内容
) {

    val context = LocalContext.current

    // remember keeps one ComposeView across recompositions, so the view that is drawn is the same
    // one AndroidView displays.
    val composeView = remember { ComposeView(context) }

    val coroutineScope = rememberCoroutineScope()

    // The effect restarts whenever the key changes, but only true triggers a capture. Each
    // false-to-true toggle captures once.
    LaunchedEffect(captureRequestKey) {
        if (captureRequestKey) {
            // Posting defers the capture until the view's queued work has run, giving layout a
            // chance to finish first.
            composeView.post {
                try {
                    if (composeView.isLaidOut) {
                        onBitmapCaptured(composeView.drawToBitmap(Bitmap.Config.ARGB_8888))
                    } else {
                        // If the view is still not laid out, there is one retry after 80ms. A
                        // second failure is only logged.
                        coroutineScope.launch {
                            delay(80)
                            try {
                                onBitmapCaptured(composeView.drawToBitmap(Bitmap.Config.ARGB_8888))
                            } catch (e: Exception) {
                                loge("shared: ${e.message}")
                            }
                        }
                    }
                } catch (e: Exception) {
                    loge("shared: ${e.message}")
                }
            }
        }
    }

    // The content is wrapped in GoTheme so the captured image uses the app theme.
    AndroidView(factory = {
        composeView.setContent {
            GoTheme {
                content()
            }
        }
        composeView
    })
}

fun shareBitmap(context: Context, bitmap: Bitmap, mimeType: String) {
    // 将 Bitmap 保存为文件
    val file = FileUtil.getAppExternalCacheDir("shared").resolve("yr_shared.png")
    // The stream is opened before try, so if opening fails, there is nothing to close.
    val out = FileOutputStream(file)
    try {
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        out.flush()
    } finally {
        out.close()
    }

    // 获取文件的 Uri
    val uri = FileProvider.getUriForFile(context, context.packageName + ".file_provider", file)

    // The file goes through FileProvider with the authority packageName plus ".file_provider", so
    // a provider with that authority must be declared for this to resolve.
    ShareCompat.IntentBuilder(context)
        .setType(mimeType)
        .addStream(uri)
        .setChooserTitle("康复训练报告")
        .startChooser()
}
