/*
 * Renders one patient as a list row: a check icon showing the patient's selected flag with the
 * name beside it, a creator line, and a line with sex and age followed by two buttons. The
 * composable is a class: its constructor captures the patient and the collaborators, and invoke
 * emits the layout when Compose calls it. Clicks go to AddPatientLauncher and DeletePatientClick
 * instances built from those captured values. The shared MutableState is passed only to the delete
 * handler, and this class never reads or writes it itself.
 */
package com.norvavel.go.ui.me

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.R
import com.norvavel.go.repo.remote.entities.rsp.Patient
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorBorder
import com.norvavel.go.ui.theme.colorLight
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textLight3
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium
import kotlinx.coroutines.CoroutineScope

class PatientListItemContent(
    private val patient: Patient,
    private val scope: CoroutineScope,
    private val launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context,
    private val accountId: String,
    private val state: MutableState<Patient?>,
) : @Composable (() -> Unit) {
    /**
     * Compose calls this like a lambda body, so every composable call inside it becomes part of
     * the caller's composition at the point where the instance is invoked.
     */
    @Composable
    override fun invoke(): Unit {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .fillMaxWidth()
        ) {
            // The Box stacks the icon and the name at the start edge. The name's 38.4dp start
            // padding is just over the icon's 38dp size, so the text clears the icon instead of
            // overlapping it.
            Box(contentAlignment = Alignment.CenterStart) {
                // selected is compared with true so that null counts as unselected: true gives the
                // filled check in colorBlueMedium, while false or null give the outline in
                // colorLight. The 8dp padding is applied inside the 38dp size, leaving a 22dp
                // glyph.
                Icon(
                    painter = painterResource(
                        id = if (patient.selected == true) R.drawable.baseline_check_circle_24 else R.drawable.baseline_check_circle_outline_24
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .size(38.dp)
                        .padding(8.dp),
                    tint = if (patient.selected == true) colorBlueMedium else colorLight,
                )
                YrText(
                    text = patient.name,
                    style = yrStyleMedium(
                        color = textBlack,
                        fontSize = 15.36.sp
                    ),
                    modifier = Modifier.padding(start = 38.4.dp),
                )
            }
            Spacer(modifier = Modifier.width(7.68.dp))
            // Uses the same 38.4dp start padding as the name, so the detail lines line up under
            // the name rather than under the icon.
            Row(
                Modifier.padding(start = 38.4.dp),
                Arrangement.Start,
                Alignment.CenterVertically
            ) {
                YrText(
                    text = "创建人：",
                    style = yrStyleBody(color = textLight3, fontSize = 12.48.sp),
                )
                YrText(
                    text = patient.createdBy,
                    style = yrStyleBody(color = textBlack, fontSize = 12.48.sp),
                    modifier = Modifier.padding(start = 1.dp)
                )
            }
            Spacer(modifier = Modifier.width(7.68.dp))
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 38.4.dp),
                Arrangement.Start,
                Alignment.CenterVertically
            ) {
                YrText(
                    text = "性别：",
                    style = yrStyleBody(color = textLight3, fontSize = 12.48.sp),
                )
                YrText(
                    text = patient.sex,
                    style = yrStyleBody(color = textBlack, fontSize = 12.48.sp),
                    modifier = Modifier.padding(start = 1.dp)
                )
                // The extra 13.44dp start padding separates the age pair from the sex value, while
                // each value keeps only 1dp from its own label.
                YrText(
                    text = "年龄：",
                    style = yrStyleBody(color = textLight3, fontSize = 12.48.sp),
                    modifier = Modifier.padding(start = 13.44.dp)
                )
                YrText(
                    text = patient.age,
                    style = yrStyleBody(color = textBlack, fontSize = 12.48.sp),
                    modifier = Modifier.padding(start = 1.dp)
                )
                // The weighted spacer takes all the remaining width of this fillMaxWidth row and
                // pushes both buttons to the end edge. It works because this row fills the width,
                // unlike the creator row above.
                Spacer(modifier = Modifier.weight(1f))
                // AddPatientLauncher is built during composition, on every recomposition, and its
                // instance becomes the click handler. Only the edit action gets the launcher,
                // context and accountId; the delete action at the second button only gets the
                // patient and the shared state.
                OutlinedButton(
                    onClick = AddPatientLauncher(
                        scope,
                        launcher,
                        context,
                        accountId,
                        patient
                    ),
                    modifier = Modifier
                        .width(61.4.dp)
                        .height(34.56.dp),
                    shape = RoundedCornerShape(4.dp),
                    border = BorderStroke(
                        0.4.dp, colorBorder
                    ),
                    contentPadding = PaddingValues(0.dp),
                    content = { Text("编辑") }
                )
                Spacer(modifier = Modifier.width(7.68.dp))
                // Uses the same fixed 61.4dp by 34.56dp size, thin colorBorder outline and zero
                // content padding as the edit button, so the pair match. With no padding, the
                // label has to fit inside that fixed width.
                OutlinedButton(
                    onClick = DeletePatientClick(patient, state),
                    modifier = Modifier
                        .width(61.4.dp)
                        .height(34.56.dp),
                    shape = RoundedCornerShape(4.dp),
                    border = BorderStroke(
                        0.4.dp, colorBorder
                    ),
                    contentPadding = PaddingValues(0.dp),
                    content = { Text("删除") }
                )
            }
        }

    }
}
