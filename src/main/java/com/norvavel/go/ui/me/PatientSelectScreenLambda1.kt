/*
 * Holds a title composable that shows a fixed label in the medium style with black text.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.Composable

import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.yrStyleMedium

internal val PatientSelectScreenLambda1: @Composable () -> Unit = {
    YrText("使用者选择", style = yrStyleMedium(textBlack))
}
