/*
 * Shows or hides a tip. A repeat call with the same value at index 3 clears the text and zeroes
 * that entry; otherwise the new rect and text replace the stored ones.
 */
package com.norvavel.go.ui.data

import androidx.compose.runtime.MutableState

/**
 * 显示提示处理器
 */
internal class ShowTipsHandler(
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
