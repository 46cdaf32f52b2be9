/*
 * Shows a bottom-sheet style panel where the user scrolls a wheel of the given float choices and
 * confirms one through onClick. The selection lives in remembered local state that is seeded from
 * value or default, moved by the wheel and read by the confirm button. A separate text button in
 * the title row reports -1f instead of a picked value.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material3.Button
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.cpp.lib.utils.DecimalPoint
import com.norvavel.cpp.lib.utils.MathUtil
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.theme.black
import com.norvavel.go.ui.theme.colorBlue
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.elevation
import com.norvavel.go.ui.theme.gray
import com.norvavel.go.ui.theme.pagePadding
import com.norvavel.go.ui.theme.roundedCornerSize
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleDescription
import com.norvavel.go.ui.theme.yrStyleHyperLink
import com.norvavel.go.ui.theme.yrStyleTitle
import com.norvavel.go.ui.widget.wheelpicker.core.WheelTextPicker

/**
 * Height and weight selector: a wheel picker over [values] with a title row
 * and a confirm button that reports the picked value through [onClick].
 */
@Composable
fun HeightWeightSelector(
    title: String,
    values: List<Float>,
    value: Float,
    default: Float,
    unit: String,
    onClick: (value: Float) -> Unit
) {

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(roundedCornerSize, roundedCornerSize),
        color = colorDivision,
        elevation = elevation
    ) {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(pagePadding, 8.dp, pagePadding, pagePadding)
        ) {


            Box(modifier = Modifier.fillMaxWidth()) {
                YrText(
                    text = title,
                    modifier = Modifier.align(Alignment.Center),
                    style = yrStyleTitle(black, 17.28.sp)
                )
                // Passes -1f to the same onClick the confirm button uses, so callers must tell
                // this value apart from a real choice.
                TextButton(
                    onClick = { onClick(-1f) },
                    modifier = Modifier.align(Alignment.CenterEnd)
                ) {
                    YrText(text = "", style = yrStyleHyperLink(gray, 15.6.sp))
                }
            }


            // Start from the given value if it is one of the choices, otherwise from the default
            var selectedValue by remember {
                // remember has no keys, so this seed is computed once; later changes to value or
                // default do not reset the selection. Exact float equality decides membership, so
                // 170f matches only an entry that is exactly 170f.
                mutableStateOf(if (values.indexOf(value) >= 0) value else default)
            }

            // Labels are built in the same order as values, which lets a wheel index be used
            // directly as an index into values.
            val items = values.map { MathUtil.decimalFormat(it, DecimalPoint.ZERO) + unit }

            WheelTextPicker(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp),
                startIndex = values.indexOf(selectedValue).takeIf { it >= 0 } ?: 0,
                texts = items,
                style = yrStyleBody(),
                color = colorBlue,
                height = 50.dp,
            ) {
                // The picker reports an index into texts, which is mapped back to the float at the
                // same position in values.
                selectedValue = values[it]
                null
            }

            Button(
                onClick = { onClick(selectedValue) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp),
                enabled = value != selectedValue,
                shape = MaterialTheme.shapes.small,
                colors = YrUiTokens.buttonColor(),
            ) {
                YrText(
                    text = "确定",
                    style = yrStyleDescription(color = white, fontSize = 17.6.sp)
                )
            }
        }
    }

}
