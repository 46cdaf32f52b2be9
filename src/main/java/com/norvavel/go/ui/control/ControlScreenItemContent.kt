/*
 * Renders one lazy-list item of the control screen. It draws a white header with battery info and
 * a circular force slider with a centre label, then the force profile controls, then a filler.
 * Device state arrives as constructor values. The two MutableState holders carry the live drag:
 * slider updates write into them, and onForceSet commits only when a drag finishes. While
 * isPressed is true the centre label shows the dragged value rather than the reported force. Both
 * the slider release and ForceProfileUi's setter clear it. Content is an extension on
 * LazyItemScope, so it can only be called from inside a lazy list item.
 */
package com.norvavel.go.ui.control

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.bgColor
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorBlueThin
import com.norvavel.go.ui.theme.pagePadding
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium
import com.norvavel.go.ui.widget.CircularSlider

import kotlin.math.roundToInt

/**
 * Holds a snapshot of device values plus two MutableState holders that are passed in and mutated
 * here, so the pressed state and dragged force persist across recompositions as long as the caller
 * keeps the same holders.
 */
class ControlScreenItemContent(
    private val force: Float,
    private val enable: Boolean,
    private val emergencyStop: Boolean,
    private val connected: Boolean,
    private val isPressed: MutableState<Boolean>,
    private val onForceSet: (force: Float) -> Unit,
    private val onEnableChange: (enable: Boolean) -> Unit,
    private val battery: Int,
    private val charging: Boolean,
    private val pressedForce: MutableState<Float>,
    private val onConnectClick: () -> Unit,
) {

    @Composable
    fun LazyItemScope.Content() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The white header spans the full width with page padding and holds the battery row
            // and the slider block.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(white)
                    .padding(horizontal = pagePadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Spacer(modifier = Modifier.height(20.dp))
                DeviceBatteryInfo(connected, battery, charging)
                Spacer(modifier = Modifier.height(24.dp))
                // The Box overlays the Row (centred) on top of the slider, so the label text sits
                // inside the dial.
                Box(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The slider shows no force while disconnected or in emergency stop
                    val currentForce = if (connected && !emergencyStop) {
                        force
                    } else {
                        0F
                    }
                    // The remember keys recreate the callbacks only when the state holders or
                    // onForceSet change. Input is disabled under the same condition that zeroes
                    // the displayed value.
                    CircularSlider(
                        value = currentForce,
                        pressedValue = pressedForce.value,
                        onValueChange = remember(isPressed, pressedForce) {
                            { value: Float ->
                                isPressed.value = true
                                // Every drag update marks the slider as pressed and stores the
                                // value, which the centre label reads instead of force.
                                pressedForce.value = value
                            }
                        },
                        onValueChangeFinished = remember(isPressed, pressedForce, onForceSet) {
                            { _: Float ->
                                onForceSet(pressedForce.value)
                                // The committed value is read from pressedForce, not from the
                                // callback argument. It is sent before isPressed is cleared, so
                                // the label then falls back to the reported force.
                                isPressed.value = false
                            }
                        },
                        enabled = connected && !emergencyStop,
                        connected = connected,
                        valueRange = 0f..250f,
                        steps = 50,
                    )
                    Row(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Branch priority is disconnected first, then emergency stop, then the
                        // numeric reading. A disconnected device in emergency stop therefore shows
                        // the connect prompt.
                        if (!connected) {
                            YrText(
                                stringResource(R.string.please_connect_device),
                                modifier = Modifier
                                    .width(180.dp)
                                    .clickable(
                                        interactionSource = remember {
                                            // The interaction source is remembered so ripple state
                                            // survives recomposition.
                                            MutableInteractionSource()
                                        }, indication = ripple(
                                            bounded = false,
                                            radius = 90.dp
                                        ), enabled = true
                                    ) {
                                        // The prompt text is the tap target. The unbounded 90.dp
                                        // ripple radius is half the 180.dp text width, so the
                                        // ripple spans the text's width.
                                        onConnectClick()
                                    },
                                style = yrStyleMedium(
                                    colorBlueMedium,
                                    fontSize = 27.84.sp,
                                ),
                                textAlign = TextAlign.Center,
                            )
                        } else if (emergencyStop) {
                            YrText(
                                stringResource(R.string.device_emergency_stop),
                                style = yrStyleMedium(colorBlueThin, fontSize = 28.sp),
                                textAlign = TextAlign.Center,
                            )
                        } else {
                            // roundToInt rounds half toward positive infinity, so a dragged value
                            // of 123.5 shows as "124", and 123.4 shows as "123".
                            YrText(
                                if (isPressed.value)
                                    pressedForce.value.roundToInt().toString()
                                else force.roundToInt().toString(),
                                style = yrStyleMedium(colorBlueThin, fontSize = 48.sp),
                            )
                            // The unit suffix is aligned to the row's bottom and lifted 6.dp, so
                            // it sits below the top of the larger number.
                            YrText(
                                "N",
                                style = yrStyleBody(colorBlueThin, 24.sp),
                                modifier = Modifier
                                    .align(Alignment.Bottom)
                                    .padding(bottom = 6.dp),
                            )
                        }
                    }
                }
            }
            // The setter handed to ForceProfileUi clears isPressed before forwarding the value, so
            // a stale drag value cannot stay on the centre label after a force is set there.
            ForceProfileUi(
                force = force,
                enable = enable,
                connected = connected,
                emergencyStop = emergencyStop,
                onForceSet = remember(isPressed, onForceSet) {
                    { value: Float ->
                        isPressed.value = false
                        onForceSet(value)
                    }
                },
                onEnableChange = onEnableChange,
            )
            // weight(1f) lets this spacer take the column's remaining height and paint it bgColor
            // below the white header and profile controls.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(bgColor)
                    .weight(1f)
            )
        }
    }

}
