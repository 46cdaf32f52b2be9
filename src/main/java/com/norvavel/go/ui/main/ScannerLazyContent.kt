/*
 * Renders one mixed list from the scanner view state as lazy-list items, choosing each row's look
 * from the runtime type of the entry at that position. Int entries act as section markers, Device
 * entries become saved-device rows and BlePeripheral entries become discovered-peripheral rows.
 * The object is itself a LazyListScope function, so it can be passed directly as a list's content.
 * The caller supplies the state holder and the callbacks that rows forward clicks to. Device and
 * peripheral rows work out their first and end flags from their index or from the markers next to
 * them, so the order in which the state builds the list is part of the contract.
 */
package com.norvavel.go.ui.main

import android.content.Context
import android.content.Intent
import com.norvavel.go.ui.base.QRCodeActivity
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.cpp.ble.BlePeripheral
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.ui.compose.YrProgressIndicatorLoading
import com.norvavel.go.ui.main.viewmodel.ScannerVewState
import com.norvavel.go.ui.theme.TextBlack
import com.norvavel.go.ui.theme.TextLight1
import com.norvavel.go.ui.theme.White
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium

/**
 * Holds a State rather than a plain value so that each item reads the current state while
 * composing. The click callbacks and the QR launcher are handed unchanged to the rows that use
 * them.
 */
internal class ScannerLazyContent(
    private val stateDelegate: State<ScannerVewState>,
    private val onReConnectClick: (device: Device) -> Unit,
    private val onDeviceInfo: (device: Device) -> Unit,
    private val onConnectClick: (blePeripheral: BlePeripheral) -> Unit,
    private val qrScannerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val context: Context
) : (LazyListScope) -> Unit {
    /**
     * The opt-in covers the clickable Surface overload used in the QR footer, which Material3
     * marks experimental.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override operator fun invoke(lazyColumn: LazyListScope) {
        // The count is taken when invoke runs, but each item reads the list again through the
        // State. getOrNull stops an index past the current end of the list from throwing. A null,
        // or an entry of any other type, draws nothing. Keys and content types come from
        // IndexKeyOne and IndexKeyTwo.
        lazyColumn.items(
            count = stateDelegate.value.list.size,
            key = IndexKeyOne,
            contentType = IndexKeyTwo
        ) { index ->

            when (stateDelegate.value.list.getOrNull(index)) {
                is Int -> {
                    // Integer entries mark sections: 1 = my devices header, 3 = new device row, 4 = QR code footer
                    when (stateDelegate.value.list.getOrNull(index)) {
                        // The header text reads "My devices". Any Int other than 1, 3 or 4 falls
                        // to the empty else branch, so it takes an item slot but draws nothing.
                        1 -> {
                            YrText(
                                "我的设备",
                                modifier = Modifier.padding(
                                    horizontal = 26.88.dp,
                                    vertical = 10.dp
                                ),
                                style = yrStyleMedium(
                                    color = TextBlack,
                                    fontSize = 17.28.sp
                                ),
                            )
                        }

                        // The "Connect new device" heading sits in a row with a loading indicator
                        // placed to its right.
                        3 -> {
                            Row(
                                modifier = Modifier
                                    .padding(top = 16.dp)
                                    .padding(horizontal = 10.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                YrText(
                                    "连接新设备",
                                    modifier = Modifier.padding(
                                        horizontal = 16.88.dp,
                                        vertical = 10.dp
                                    ),
                                    style = yrStyleMedium(
                                        color = TextBlack,
                                        fontSize = 17.28.sp
                                    ),
                                )
                                YrProgressIndicatorLoading()
                            }
                        }

                        4 -> {
                            Column(
                                modifier = Modifier.padding(
                                    top = 30.72.dp,
                                    bottom = 28.8.dp
                                ),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start
                            ) {
                                // Tapping the card starts QRCodeActivity through the caller's
                                // launcher. Whatever that activity returns is handled by the
                                // launcher's callback, not here.
                                Surface(
                                    modifier = Modifier
                                        .padding(start = 15.36.dp, end = 15.36.dp)
                                        .fillMaxWidth(),
                                    onClick = { qrScannerLauncher.launch(Intent(context, QRCodeActivity::class.java)) },
                                    shape = RoundedCornerShape(8.dp),
                                    color = White
                                ) {
                                    DeviceScannerQR()
                                }
                                // The "Tips:" heading is followed by three numbered hints. They
                                // say to keep the device on and the phone's Bluetooth enabled, to
                                // find the serial number on the label on the back of the host, and
                                // to scan the QR code on the back when connecting a new device for
                                // the first time.
                                YrText(
                                    "温馨提示：",
                                    style = yrStyleBody(
                                        color = TextLight1,
                                        fontSize = 13.44.sp
                                    ),
                                    modifier = Modifier
                                        .padding(top = 13.44.dp)
                                        .padding(start = 15.36.dp, end = 15.36.dp)
                                )

                                YrText(
                                    "1、请保持设备处于开机状态，手机蓝牙处于开启状态。",
                                    style = yrStyleBody(
                                        color = TextLight1,
                                        fontSize = 13.44.sp
                                    ),
                                    modifier = Modifier
                                        .padding(top = 11.dp)
                                        .padding(start = 15.36.dp, end = 15.36.dp)
                                )

                                YrText(
                                    "2、设备序列号：通过主机背部标签上的条形码或二维码查看。",
                                    style = yrStyleBody(
                                        color = TextLight1,
                                        fontSize = 13.44.sp
                                    ),
                                    modifier = Modifier
                                        .padding(top = 5.76.dp)
                                        .padding(start = 15.36.dp, end = 17.36.dp)
                                )

                                YrText(
                                    "3、新设备首次连接点击“扫码连接新设备”扫描主机背部二维码连接设备。",
                                    style = yrStyleBody(
                                        color = TextLight1,
                                        fontSize = 13.44.sp
                                    ),
                                    modifier = Modifier
                                        .padding(top = 5.76.dp)
                                        .padding(start = 15.36.dp, end = 17.36.dp)
                                )
                            }
                        }

                        else -> {}
                    }
                }

                is Device -> {
                    // A device row shows as connected only when the state holds a peripheral and
                    // isSame matches it; with no peripheral the flag is false. The first and end
                    // flags assume the header marker sits at index 0 and the devices fill indices
                    // 1 to devices.size. With three devices, for example, they occupy indices 1, 2
                    // and 3, so index 1 is first and index 3 is end.
                    DeviceView(
                        connected = stateDelegate.value.blePeripheral?.let { device ->
                            (stateDelegate.value.list[index] as Device).isSame(
                                device
                            )
                        } ?: false,
                        first = index == 1,
                        end = index == stateDelegate.value.devices.size,
                        device = stateDelegate.value.list[index] as Device,
                        onReConnectClick = onReConnectClick,
                        onDeviceInfo = onDeviceInfo
                    )
                }

                is BlePeripheral -> {
                    // A peripheral row is first when the entry just before it is the marker 3, and
                    // last when the entry just after it is the marker 4. The list must therefore
                    // place an entry on both sides of every peripheral. For example, with [3, p1,
                    // p2, 4], p1 gets first = true and p2 gets end = true.
                    BlePeripheral(
                        first = stateDelegate.value.list[index - 1].let { top ->
                            top == 3
                        },
                        peripheral = stateDelegate.value.list[index] as BlePeripheral,
                        end = stateDelegate.value.list[index + 1].let { top ->
                            top == 4
                        },
                        onConnectClick = onConnectClick
                    )
                }
            }
        }
    }
}
