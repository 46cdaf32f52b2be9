/*
 * Supplies ready-made color sets for Compose text fields, buttons and radio buttons, drawing on
 * package-level theme colors and color resources. Each function is composable because
 * colorResource and the defaults builders must run during composition.
 */
package com.norvavel.go.ui.theme

import androidx.compose.material.RadioButtonColors
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

import com.norvavel.go.R

/**
 * 主题相关的控件配色快捷方法
 */
object YrUiTokens {

    /**
     * Material 2 outlined field: only the disabled, unfocused and error border colors are set, so
     * the focused border keeps the library default.
     */
    @Composable
    fun outlinedTextFieldColors(): TextFieldColors =
        TextFieldDefaults.outlinedTextFieldColors(
            disabledBorderColor = colorResource(id = R.color.grey_300),
            unfocusedBorderColor = colorResource(id = R.color.grey_400),
            errorBorderColor = colorResource(id = R.color.red_500),
        )

    /**
     * Material 3 variant: the borders and container share etBgColor in every state, so the border
     * blends into the fill and the field looks borderless.
     */
    @Composable
    fun dialogOutlinedTextFieldColors(): androidx.compose.material3.TextFieldColors =
        androidx.compose.material3.OutlinedTextFieldDefaults
            .colors(
                disabledBorderColor = etBgColor,
                focusedBorderColor = etBgColor,
                unfocusedBorderColor = etBgColor,
                focusedContainerColor = etBgColor,
                unfocusedContainerColor = etBgColor,
                disabledContainerColor = etBgColor,
                focusedTextColor = textBlack,
                unfocusedTextColor = textBlack,
            )

    /**
     * On focus the bottom indicator switches from colorThin2 to colorThin.
     */
    @Composable
    fun textFieldColorsLogin(): TextFieldColors =
        TextFieldDefaults.textFieldColors(
            textColor = textBlack,
            backgroundColor = white,
            unfocusedIndicatorColor = colorThin2,
            focusedIndicatorColor = colorThin,
        )

    /**
     * The disabled state keeps white content over colorBlueT50.
     */
    @Composable
    fun buttonColor(): ButtonColors =
        ButtonDefaults.buttonColors(
            containerColor = colorBlueMedium,
            contentColor = white,
            disabledContainerColor = colorBlueT50,
            disabledContentColor = white
        )

    /**
     * Only the selected color is set; the other states keep the defaults.
     */
    @Composable
    fun radioButtonColor(): RadioButtonColors =
        RadioButtonDefaults.colors(
            selectedColor = colorBlue,
        )
}
