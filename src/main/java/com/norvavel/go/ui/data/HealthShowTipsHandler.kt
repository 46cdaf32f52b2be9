/*
 * Toggles a tip. A call whose array has the same value at index 3 as the stored rect clears the
 * text and zeroes that entry; any other call stores the new rect and text.
 */
package com.norvavel.go.ui.data

import androidx.compose.runtime.MutableState

/**
 * 健康提示显示处理器
 */
internal class HealthShowTipsHandler(
    private val showRect: MutableState<IntArray>,
    private val showTipsText: MutableState<String>,
) : (String, IntArray) -> Unit {
    override fun invoke(tips: String, xyhw: IntArray) {
        if (showRect.value[3] == xyhw[3]) {
            showTipsText.value = ""
            showRect.value[3] = 0
        } else {
            showRect.value = xyhw
            showTipsText.value = tips
        }
    }
}
