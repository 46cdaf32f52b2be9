/*
 * Renders a dialog body that shows one patient's details and offers a confirm button and a cancel
 * button. A caller builds YrDeleteOrSwitchPatientContent with a title, a Patient, two click
 * callbacks and the confirm label and colour, then calls the instance as a composable through
 * invoke. The layout stacks the title, the name and creator rows, a combined sex and age row, and
 * a right-aligned row of buttons. No state is kept here: each recomposition reads the constructor
 * values again.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.go.repo.remote.entities.rsp.Patient
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.textLight3
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleTitle

/**
 * All inputs are fixed at construction, so showing a different patient or label needs a new
 * instance. The two callbacks go straight to the buttons with no wrapping.
 */
class YrDeleteOrSwitchPatientContent(
    private val title: String,
    private val patient: Patient,
    private val onOptClick: () -> Unit,
    private val onCancelClick: () -> Unit,
    private val okText: String,
    private val okTextColor: Color
) {
    @Composable
    operator fun invoke() {
        // The fixed 343dp width with 20dp padding on each side leaves 303dp (343 − 2 × 20) for the
        // title, rows and buttons.
        Column(
            modifier = Modifier
                .width(343.dp)
                .padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            YrTitle(
                text = title,
                modifier = Modifier.padding(start = 5.dp, top = 18.dp, end = 5.dp),
                style = yrStyleTitle(color = textBlackDark, fontSize = 16.2.sp)
            )
            // Groups the detail rows so they share the 5dp start inset and stack directly under
            // the title.
            Column {
                // Each detail row pairs a grey label in textLight3 with a black value from the
                // Patient, separated by a 1dp start padding on the value.
                Row(
                    modifier = Modifier.padding(start = 5.dp, top = 10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    YrText(
                        text = "使用者：",
                        modifier = Modifier,
                        style = yrStyleBody(
                            color = textLight3,
                            fontSize = 12.5.sp
                        )
                    )
                    YrText(
                        text = patient.name,
                        modifier = Modifier.padding(start = 1.dp),
                        style = yrStyleBody(
                            color = textBlack,
                            fontSize = 12.5.sp
                        )
                    )
                }
                Row(
                    modifier = Modifier.padding(start = 5.dp, top = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    YrText(
                        text = "创建人：",
                        modifier = Modifier,
                        style = yrStyleBody(
                            color = textLight3,
                            fontSize = 12.5.sp
                        )
                    )
                    YrText(
                        text = patient.createdBy,
                        modifier = Modifier.padding(start = 1.dp),
                        style = yrStyleBody(
                            color = textBlack,
                            fontSize = 12.5.sp
                        )
                    )
                }
                // Sex and age share one row. The age label gets 13.44dp of start padding so it
                // sits apart from the sex value instead of touching it.
                Row(
                    modifier = Modifier.padding(start = 5.dp, top = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    YrText(
                        text = "性别：",
                        style = yrStyleBody(
                            color = textLight3,
                            fontSize = 12.5.sp
                        )
                    )
                    YrText(
                        text = patient.sex,
                        modifier = Modifier.padding(start = 1.dp),
                        style = yrStyleBody(
                            color = textBlack,
                            fontSize = 12.5.sp
                        )
                    )
                    YrText(
                        text = "年龄：",
                        modifier = Modifier.padding(start = 13.44.dp),
                        style = yrStyleBody(
                            color = textLight3,
                            fontSize = 12.5.sp
                        )
                    )
                    YrText(
                        text = patient.age,
                        modifier = Modifier.padding(start = 1.dp),
                        style = yrStyleBody(
                            color = textBlack,
                            fontSize = 12.5.sp
                        )
                    )
                }
            }
            // Gap between the detail block and the buttons.
            Spacer(modifier = Modifier.height(14.dp))
            Row(modifier = Modifier) {
                // This weighted spacer takes all width the buttons do not use, which pushes both
                // buttons to the right edge. Without it they would line up at the start.
                Spacer(modifier = Modifier.weight(1f))
                // The caller supplies the confirm label and colour, so the same layout can carry
                // different confirm wording.
                TextButton(
                    onClick = onOptClick,
                    modifier = Modifier.padding(horizontal = 5.dp),
                    shape = RoundedCornerShape(8.dp),
                    content = { YrDeleteOrSwitchPatientOkText(okText, okTextColor)(this) }
                )
                Spacer(modifier = Modifier.width(14.dp))
                // The cancel button takes its content from lambda1 and has end padding only, so
                // its right edge lines up 5dp in from the column's content edge.
                TextButton(
                    onClick = onCancelClick,
                    modifier = Modifier.padding(end = 5.dp),
                    content = lambda1,
                    shape = RoundedCornerShape(8.dp)
                )
            }
            // Bottom margin under the button row.
            Spacer(modifier = Modifier.height(6.dp))
        }
    }
}
