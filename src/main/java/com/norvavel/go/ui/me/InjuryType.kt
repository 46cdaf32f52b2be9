/*
 * Renders a card where the user picks one injury code from five radio options in two columns, and
 * reports each choice to the caller through onClick with the code and an optional description.
 * Selection, description and dialog visibility live in local remembered state seeded from the
 * parameters. Choosing code 8 opens a text dialog, and the caller hears about that choice only
 * after the dialog returns a non-null description.
 */
package com.norvavel.go.ui.me

import android.os.Build
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.norvavel.go.ui.compose.TxtValueEdit
import com.norvavel.go.ui.theme.colorGrey
import com.norvavel.go.ui.theme.colorGreyThin
import com.norvavel.go.ui.theme.elevation
import com.norvavel.go.ui.theme.pagePadding
import com.norvavel.go.ui.theme.roundedCornerSize

// Injury-type picker: a set of radio options plus a dialog for describing "other".
@Composable
fun InjuryType(
    values: List<Int>,
    value: Int?,
    otherText: String?,
    onClick: (Int, String?) -> Unit
) {
    // Seeded once from value, falling back to 0 (no injury) when it is null. The remember has no
    // key, so later changes to value from the caller do not reset it while this composable stays
    // in composition.
    var selectedValue by remember {
        mutableStateOf(value ?: 0)
    }
    // Starts as otherText and is replaced only by a non-null dialog result.
    var other by remember {
        mutableStateOf(otherText)
    }
    var otherDialogShown by remember {
        mutableStateOf(false)
    }
    // The dialog closes on any result. A null result leaves other unchanged and sends no callback,
    // so selectedValue can stay 8 without the caller being notified.
    if (otherDialogShown) {
        TxtValueEdit(
            title = "请描述身体状况",
            label = "",
            value = otherText ?: "",
            toast = "请输入身体状况",
            onClick = { value ->
                otherDialogShown = false
                if (value != null) {
                    other = value
                    // selectedValue is 8 here, because only the code 8 option sets
                    // otherDialogShown to true.
                    onClick(selectedValue, other)
                }
            }
        )
    }
    // Only the two top corners are rounded; the bottom corners stay square.
    Surface(
        Modifier
            .fillMaxWidth(),
        RoundedCornerShape(roundedCornerSize, roundedCornerSize, 0.dp, 0.dp),
        colorGreyThin,
        elevation = elevation
    ) {
        ConstraintLayout(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(start = pagePadding, end = pagePadding, bottom = 24.dp),
        ) {
            val (t1, t2, t3, t4) = createRefs()
            val (v0, v1, v2, v3, v4, v5) = createRefs()
            // A guideline at half the width splits the two radio columns. On API 26 and up it is
            // measured from the absolute left, so the split does not mirror under right-to-left
            // layout. Older versions fall back to the start edge.
            val horizontalGuideline = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createGuidelineFromAbsoluteLeft(.5f)
            } else {
                createGuidelineFromStart(.5f)
            }
            Txt(
                "身体状况",
                Modifier.constrainAs(t1) {
                    top.linkTo(parent.top, pagePadding)
                    start.linkTo(parent.start)
                },
                16
            )
            // Shares t1's top margin but starts at the guideline and is end-aligned, so it sits in
            // the right column of the title row.
            Txt(
                "请勿上传他人信息",
                Modifier.constrainAs(t4) {
                    top.linkTo(parent.top, pagePadding)
                    start.linkTo(horizontalGuideline)
                    end.linkTo(parent.end, pagePadding)
                },
                16,
                textColor = colorGrey,
                textAlign = TextAlign.End
            )
            Radio(
                "无伤病",
                Modifier.constrainAs(v0) {
                    top.linkTo(t1.bottom, pagePadding)
                    start.linkTo(parent.start)
                    end.linkTo(horizontalGuideline)
                    width = Dimension.fillToConstraints
                },
                selectedValue == 0,
                16
            ) {
                selectedValue = 0
                // Sends null as the description, but the local other text is kept. It would be
                // sent again if code 1, 2 or 3 is picked later.
                onClick(0, null)
            }
            Radio(
                "陈旧伤",
                Modifier.constrainAs(v1) {
                    // Linked to v0's top, so this option shares the first row in the right column.
                    top.linkTo(v0.top)
                    start.linkTo(horizontalGuideline)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                selectedValue == 1,
                16
            ) {
                selectedValue = 1
                onClick(selectedValue, other)
            }
            Radio(
                "重大手术伤",
                Modifier.constrainAs(v2) {
                    // The codes do not follow display order: the left column is 0, 3, 8 and the
                    // right column is 1, 2.
                    top.linkTo(v0.bottom)
                    start.linkTo(v0.start)
                    end.linkTo(v0.end)
                    width = Dimension.fillToConstraints
                },
                selectedValue == 3,
                16
            ) {
                selectedValue = 3
                onClick(selectedValue, other)
            }
            Radio(
                "急性损伤",
                Modifier.constrainAs(v3) {
                    top.linkTo(v2.top)
                    start.linkTo(horizontalGuideline)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                selectedValue == 2,
                16
            ) {
                selectedValue = 2
                onClick(selectedValue, other)
            }
            Radio(
                "其它",
                Modifier.constrainAs(v4) {
                    // Sits below v2 in the left column, giving the rows 0|1, 3|2, then 8 alone.
                    top.linkTo(v2.bottom)
                    start.linkTo(v0.start)
                    end.linkTo(v0.end)
                    width = Dimension.fillToConstraints
                },
                selectedValue == 8,
                16
            ) {
                selectedValue = 8
                // No callback here; onClick fires from the dialog once a non-null description
                // comes back.
                otherDialogShown = true
            }
            val descItem = createRef()
            // Shown only while code 8 is selected and the description has non-whitespace text. For
            // example, other = "  " hides it.
            if (selectedValue == 8 && !other.isNullOrBlank()) {
                Txt(
                    other!!,
                    Modifier.constrainAs(descItem) {
                        top.linkTo(v4.bottom, pagePadding)
                        start.linkTo(v4.start)
                        width = Dimension.fillToConstraints
                    },
                    16,
                    textColor = colorGrey
                )
            }
            // Repeats the condition at 171 so the hint is placed below the description when it is
            // shown, and moves up directly under v4 when it is hidden.
            val textTop = if (selectedValue == 8 && !other.isNullOrBlank()) descItem.bottom else v4.bottom
            Txt(
                "◆处于康复期时请选择\"重大手术伤\"和\"急\n性损伤\"",
                Modifier.constrainAs(t2) {
                    top.linkTo(textTop, pagePadding)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                16,
                textColor = colorGrey
            )
            Txt(
                "◆当处于长期康复或旧伤不影响当前腿部状况\n时请选择\"陈旧伤\"",
                Modifier.constrainAs(t3) {
                    // Linked to t2's bottom with no margin, so the two hints sit as one block
                    // under the options.
                    top.linkTo(t2.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                },
                16,
                textColor = colorGrey
            )
        }
    }
}
