/*
 * Supplies the text and radio-row building blocks that InjuryType lays out, both drawn through
 * YrText with the yrStyleBody style.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBlue
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.yrStyleBody

/** A plain text of the injury-type sheet, at fontSize sp. */
@Composable
internal fun Txt(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: Int,
    textColor: Color = textBlackDark,
    textAlign: TextAlign? = null
) {
    // fontSize is a plain Int turned into sp here, so 16 renders at 16.sp, and textAlign is passed
    // through as given, null included.
    YrText(text, modifier, yrStyleBody(textColor, fontSize.sp), textAlign)
}

/** A radio option of the injury-type sheet: the button and its label, both clickable. */
@Composable
internal fun Radio(
    text: String,
    modifier: Modifier = Modifier,
    selected: Boolean,
    fontSize: Int,
    onClick: () -> Unit
) {
    // The row and the RadioButton get the same onClick, so a tap on the label or on the circle
    // runs it once.
    Row(modifier.clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        RadioButton(selected, onClick, colors = RadioButtonDefaults.colors(selectedColor = colorBlue))
        // The label gets no modifier of its own and keeps the default textBlackDark colour.
        Txt(text, fontSize = fontSize)
    }
}
