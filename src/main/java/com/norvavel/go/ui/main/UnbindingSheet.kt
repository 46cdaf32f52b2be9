/*
 * Shows a confirmation sheet for unbinding a device, using a remembered flag to control whether a
 * warning dialog appears on top. Tapping the unbind button only sets the flag. Confirming in the
 * dialog clears it and launches onUnbinding with the device. The sheet's cancel button and the
 * dialog's last action both call onBackClick. The small private helpers just read or write a
 * MutableState's value.
 */
package com.norvavel.go.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.ui.compose.YrDivider
import com.norvavel.go.ui.compose.YrWarnDialog
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.textLight
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import kotlinx.coroutines.launch

// State helpers used by the device screen.
private fun deviceOf(state: MutableState<Device?>) = state.value

/**
 * Each helper here reads or writes a MutableState value directly, so a write made during
 * composition triggers recomposition of readers.
 */
private fun nameReadOnly(state: MutableState<Boolean>) = state.value

private fun setNameReadOnly(state: MutableState<Boolean>, f: Boolean) {
    state.value = f
}

private fun tempHumReadOnly(state: MutableState<Boolean>) = state.value

private fun setTempHumReadOnly(state: MutableState<Boolean>, f: Boolean) {
    state.value = f
}

private fun sheetShown(state: MutableState<Boolean>) = state.value

private fun setSheetShown(state: MutableState<Boolean>, f: Boolean) {
    state.value = f
}

// Bottom sheet asking the user to confirm unbinding; nothing is shown without a device.
@Composable
fun UnbindingSheet(
    onBackClick: () -> Unit,
    device: Device?,
    onUnbinding: (Device) -> Unit
) {
    // Returning early means nothing is composed for a null device, and the dialog flag is only
    // created once a device exists.
    if (device == null) {
        return
    }
    val sheetScope = rememberCoroutineScope()
    // The flag survives recomposition and starts false, so the dialog is hidden until the unbind
    // button is tapped.
    val showWarnDialog = remember { mutableStateOf(false) }
    if (warnShown(showWarnDialog)) {
        YrWarnDialog(
            stringResource(R.string.unbind_dialog_title),
            stringResource(R.string.unbind_dialog_txt),
            stringResource(R.string.unbind_dialog_ok),
            stringResource(R.string.unbind_dialog_cancel),
            { setWarnShown(showWarnDialog, false) },
            {
                // The flag is cleared before unbinding starts, so the dialog is removed on the
                // next recomposition whatever onUnbinding does.
                setWarnShown(showWarnDialog, false)
                // The launch uses the composition's scope, so onUnbinding runs in a coroutine
                // after the click handler returns. It is skipped if the sheet leaves composition
                // before the coroutine starts.
                sheetScope.launch {
                    onUnbinding(device)
                }
            },
            { setWarnShown(showWarnDialog, false); onBackClick() })
    }
    // Only the top corners are rounded, at 5dp, so the sheet reads as rising from the bottom edge.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(
            topStart = 5.dp,
            topEnd = 5.dp
        ),
        color = white,
        tonalElevation = 4.dp,
        shadowElevation = 4.dp
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            YrText(
                text = "需要重新与此${device.name}绑定以再次使用。",
                modifier = Modifier.padding(vertical = 12.dp),
                style = yrStyleBody(
                    textLight,
                    13.sp
                )
            )
            YrDivider()
            // This button does not unbind directly. It only opens the warning dialog, so unbinding
            // always needs a second confirmation.
            TextButton(
                onClick = { setWarnShown(showWarnDialog, true) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(height = 52.dp),
                shape = RectangleShape
            ) {
                YrText(
                    text = "解除绑定"
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
                    .background(colorDivision)
            )
            // Cancel leaves the dialog flag untouched and hands control back through onBackClick.
            TextButton(
                onClick = { onBackClick() },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                shape = RectangleShape
            ) {
                // The label comes from another module's resource class, not this app's R.
                YrText(text = stringResource(id = com.norvavel.cpp.R.string.cancel))
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp)
                    .background(colorDivision)
            )
        }
    }
}

/**
 * Reading the flag here during composition makes the sheet recompose whenever setWarnShown changes
 * it.
 */
private fun warnShown(state: MutableState<Boolean>) = state.value

private fun setWarnShown(state: MutableState<Boolean>, f: Boolean) {
    state.value = f
}
