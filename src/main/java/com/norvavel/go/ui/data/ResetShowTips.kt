/*
 * After 100 ms, clears the tip and resets slot 3, unless slot 3 changed meanwhile.
 */
package com.norvavel.go.ui.data

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun resetShowTips(showRect: MutableState<IntArray>, showTipsText: MutableState<String?>) {
    val rectState = showRect.value[3]
    delay(100)
    // A different value means a newer tip was set during the delay, so that tip is left in place.
    if (rectState == showRect.value[3]) {
        showTipsText.value = null
        showRect.value[3] = 0
    }
}
