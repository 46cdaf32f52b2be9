/*
 * Shows the full-width confirm button for the FwUpModel flow, whose caption changes once the state
 * reports success.
 */
package com.norvavel.go.ui.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.go.ui.main.viewmodel.FwUpModel
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorThin4
import com.norvavel.go.ui.theme.iconThin
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.yrStyleBody

/**
 * Being an AnimatedVisibilityScope extension, this can only be called inside an AnimatedVisibility
 * content block; clicks go straight to onOkClick.
 */
@Composable
fun AnimatedVisibilityScope.FwUpOkButton(onOkClick: () -> Unit, fwUpState: FwUpModel) {
    // Order matters: the bottom padding sits outside the 34.56dp height, so the slot is 42.56dp
    // tall, while the later horizontal padding insets the button surface 15.36dp from each edge.
    Button(onClick = onOkClick, modifier = Modifier
        .fillMaxWidth()
        .padding(bottom = 8.dp)
        .height(34.56.dp)
        .padding(horizontal = 15.36.dp), shape = RoundedCornerShape(4.dp), colors = ButtonDefaults.buttonColors(
        containerColor = colorThin4, disabledContainerColor = iconThin
    )) {
        // isSuccess picks the first caption; any other state shows the second.
        YrText(
            text = if (fwUpState.isSuccess) "我已重启" else "确定",
            style = yrStyleBody(color = textBlack, fontSize = 13.44.sp),
        )
    }
}
