/*
 * Shows a device list screen with two card sections: stored Device entries and Bluetooth
 * peripherals found by the scan. ScannerScreen reads the screen state and a scanning flag from
 * YrScannerViewModel. It restarts the scan whenever scanning stops, and hands row taps back to the
 * caller through its callbacks. A QR code result goes straight to the view model instead.
 * DeviceView and BlePeripheral each draw one row, and the caller's first and end flags decide
 * which corners are rounded and whether a divider is drawn, so the rows join into one card.
 */
package com.norvavel.go.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norvavel.cpp.ble.BlePeripheral
import com.norvavel.go.R
import com.norvavel.go.ui.base.QRCodeActivity
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.local.entities.displayName
import com.norvavel.go.ui.compose.YrProgressIndicatorLoading
import com.norvavel.go.ui.compose.YrScaffold
import com.norvavel.go.ui.main.viewmodel.ScannerVewState
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.colorLine
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textLight1
import com.norvavel.go.ui.theme.textLight2
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody

import kotlinx.coroutines.delay

/**
 * Builds the screen from the view model's state. Back goes to onDismissRequest, a stored-device
 * row goes to onReConnectClick, its info icon goes to onDeviceInfo, and a scanned peripheral row
 * goes to onConnectClick.
 */
@Composable
fun ScannerScreen(
    scannerViewModel: YrScannerViewModel,
    onDismissRequest: () -> Unit,
    onConnectClick: (peripheral: BlePeripheral) -> Unit,
    onReConnectClick: (device: Device) -> Unit,
    onDeviceInfo: (device: Device) -> Unit
) {
    val context = LocalContext.current
    // collectAsStateWithLifecycle only collects while the lifecycle is at least started, so the
    // list stops updating while the screen is in the background.
    val state by scannerViewModel.state.collectAsStateWithLifecycle()
    // Because the initial value is false, the effect below sees "not scanning" on first
    // composition and schedules a start before the LiveData has delivered anything.
    val scanning by scannerViewModel.isScanning().observeAsState(initial = false)
    // Restart the scan two seconds after it stops
    LaunchedEffect(scanning) {
        // The effect is keyed on scanning, so if scanning turns true within the two seconds, this
        // coroutine is cancelled and start() is not called a second time. Each drop to false
        // schedules exactly one restart.
        if (!scanning) {
            delay(2000L)
            scannerViewModel.start()
        }
    }
    // Only a RESULT_OK result with a non-null "qrcode_text" string reaches scanToConnect. A
    // cancelled scan or a missing extra is ignored.
    val qrScannerLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == Activity.RESULT_OK) {
            it.data?.getStringExtra("qrcode_text")?.let { str ->
                scannerViewModel.scanToConnect(str)
            }
        }
    }
    YrScaffold(
        onBackClick = onDismissRequest,
        title = { YrText(text = stringResource(id = R.string.device_list)) },
        backgroundColor = colorDivision
    ) { paddingValues ->
        LazyColumn(modifier = Modifier.padding(paddingValues)) {
            // Any state that is not a ScannerVewState, such as before the first scan state
            // arrives, shows only a spinner.
            when (state) {
                is ScannerVewState -> {
                    val data = state
                    // The header and the device list show only when data.devices.isNotEmpty(). The
                    // available-peripherals section below is checked on its own.
                    if (data.devices.isNotEmpty()) {
                        item { Spacer(modifier = Modifier.height(5.dp)) }
                        item {
                            YrText(
                                text = "我的设备",
                                modifier = Modifier.padding(bottom = 0.dp, start = 15.dp),
                                textAlign = TextAlign.Start,
                                style = yrStyleBody(textLight2, lineHeight = 13.44f.sp)
                            )
                        }
                        // The saved devices form one card: row 0 is first and the last row is end.
                        // A row shows connected only when it is the connected peripheral.
                        items(data.devices.size) {
                            // Example: with devices [A, B, C] and blePeripheral matching B, only B
                            // shows as connected. With blePeripheral null, every row shows not
                            // connected. With a single device, first and end are both true, so all
                            // four corners are rounded.
                            DeviceView(
                                connected = data.blePeripheral?.let { ble -> data.devices[it].isSame(ble) } ?: false,
                                device = data.devices[it],
                                first = it == 0,
                                end = it == data.devices.size - 1,
                                onReConnectClick = onReConnectClick,
                                onDeviceInfo = onDeviceInfo,
                            )
                        }
                    }
                    // The nearby section is checked on its own, so it can appear with or without
                    // the stored-device card. Its header also holds the QR scan button.
                    if (data.bles.isNotEmpty()) {
                        item { Spacer(modifier = Modifier.height(15.dp)) }
                        item {
                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.SpaceBetween,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                YrText(
                                    text = "连接新设备",
                                    modifier = Modifier.padding(start = 15.dp),
                                    textAlign = TextAlign.Start,
                                    style = yrStyleBody(textLight2, lineHeight = 13.44f.sp)
                                )
                                // The 37.5dp radius is more than half the 28dp height, so the ends
                                // come out fully round. clickable comes before the end padding, so
                                // the whole 50dp width takes taps while the icon is laid out in
                                // the left 35dp. ContentScale.Inside never scales the icon up.
                                Image(
                                    painter = painterResource(id = R.drawable.ic_baseline_add_24),
                                    contentDescription = "扫码连接",
                                    modifier = Modifier
                                        .width(50.dp)
                                        .height(28.dp)
                                        .clip(RoundedCornerShape(37.5.dp))
                                        .clickable {
                                            // The result comes back through qrScannerLauncher
                                            // above.
                                            qrScannerLauncher.launch(Intent(context, QRCodeActivity::class.java))
                                        }
                                        .padding(end = 15.dp),
                                    colorFilter = ColorFilter.tint(colorBlueMedium),
                                    contentScale = ContentScale.Inside
                                )
                            }
                        }
                        // Uses the same first/end corner rule as the stored-device list.
                        items(data.bles.size) {
                            BlePeripheral(
                                peripheral = data.bles[it],
                                first = it == 0,
                                end = it == data.bles.size - 1,
                                onConnectClick = onConnectClick
                            )
                        }
                    }
                    // These spacers and the spinner are added for every ScannerVewState, even when
                    // both lists are empty. The screen then shows only padding and a spinner while
                    // scanning continues.
                    item { Spacer(modifier = Modifier.height(30.dp)) }
                    item { Spacer(modifier = Modifier.height(30.dp)) }
                    item { YrProgressIndicatorLoading() }
                    item { Spacer(modifier = Modifier.height(30.dp)) }
                }
                else -> {
                    // Shows a lone spinner until a ScannerVewState is available.
                    item { YrProgressIndicatorLoading() }
                }
            }
        }
    }
}

/**
 * Draws one stored-device row. Tapping anywhere on the row reconnects the device, and the info
 * icon opens device info.
 */
@Composable
internal fun DeviceView(
    connected: Boolean,
    device: Device,
    first: Boolean,
    end: Boolean,
    onReConnectClick: (device: Device) -> Unit,
    onDeviceInfo: (device: Device) -> Unit
) {
    // The shadow has zero elevation and clip = true, so it only clips the surface to the shape. A
    // middle row gets square corners, the first row rounds its top corners by 5dp, the last row
    // rounds its bottom corners, and a lone row rounds all four.
    Surface(
        modifier = Modifier
            .height(53.76.dp)
            .padding(horizontal = 15.36.dp, vertical = 0.dp)
            .shadow(
                elevation = 0.dp,
                shape = RoundedCornerShape(
                    topStart = if (first) 5.dp else 0.dp,
                    topEnd = if (first) 5.dp else 0.dp,
                    bottomEnd = if (end) 5.dp else 0.dp,
                    bottomStart = if (end) 5.dp else 0.dp
                ),
                clip = true
            )
            .clickable { onReConnectClick(device) },
        color = white
    ) {
        // The Box lets the divider sit on the bottom edge while the Row stays vertically centred.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            Row(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 1.dp,
                        bottom = 0.dp
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text column whatever width remains after the status and
                // icon take their own widths.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .align(Alignment.CenterVertically)
                        .padding(
                            horizontal = 14.dp, vertical = 4.dp
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Fall back to the default product name when no custom name is set
                    YrText(
                        text = device.customName?.let { if (it.isBlank()) null else it }
                            ?: "瑞行肌肉外甲",
                        style = yrStyleBody(textBlack)
                    )
                    // The subtitle is limited to one line so a long name cannot push the row past
                    // its fixed height.
                    YrText(
                        text = device.displayName(),
                        modifier = Modifier.padding(top = 3.dp),
                        style = yrStyleBody(textLight1, fontSize = 12.48f.sp),
                        maxLines = 1
                    )
                }
                // A device that is connecting shows a spinner in place of the status text, even if
                // connected is true.
                if (device.connecting) {
                    YrProgressIndicatorLoading()
                } else {
                    YrText(
                        text = stringResource(id = if (connected) R.string.connected else R.string.not_connected),
                        modifier = Modifier.padding(vertical = 4.dp),
                        style = yrStyleBody(if (connected) colorBlueMedium else textLight1)
                    )
                }
                // The modifier order is outer 8dp padding, then a 36dp circle (radius 18 is half
                // of 36) as the tap and ripple area, then inner 8dp padding, so the icon draws in
                // 20dp and the whole footprint is 52dp. Taps inside the circle go to onDeviceInfo
                // instead of the row's reconnect click.
                Image(
                    painter = painterResource(id = R.drawable.icon_base_info),
                    contentDescription = "设备信息",
                    modifier = Modifier
                        .padding(8.dp)
                        .size(36.dp)
                        .clip(RoundedCornerShape(18.dp))
                        .clickable { onDeviceInfo(device) }
                        .padding(8.dp),
                    colorFilter = ColorFilter.tint(colorBlueMedium)
                )
            }
            // The last row has no divider, so no line sits on the card's bottom edge. The 14dp
            // start inset matches the text column's padding, so the line starts under the text.
            if (!end) {
                Divider(
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .height(0.5.dp)
                        .fillMaxWidth()
                        .align(Alignment.BottomEnd),
                    color = colorLine
                )
            }
        }
    }
}

/**
 * Draws one scanned-peripheral row, where a tap anywhere passes the peripheral to onConnectClick.
 * It follows the same corner and divider rules as DeviceView but has no status text or info icon.
 */
@Composable
internal fun BlePeripheral(peripheral: BlePeripheral, first: Boolean, end: Boolean, onConnectClick: (peripheral: BlePeripheral) -> Unit) {
    // Every peripheral row shows this same fixed title, so only the displayName() subtitle tells
    // the rows apart.
    val deviceName = "瑞行肌肉外甲"
    Surface(
        modifier = Modifier
            .height(53.76.dp)
            .padding(horizontal = 15.36.dp, vertical = 0.dp)
            .shadow(
                elevation = 0.dp,
                shape = RoundedCornerShape(
                    topStart = if (first) 5.dp else 0.dp,
                    topEnd = if (first) 5.dp else 0.dp,
                    bottomEnd = if (end) 5.dp else 0.dp,
                    bottomStart = if (end) 5.dp else 0.dp
                ),
                clip = true
            )
            .clickable { onConnectClick(peripheral) },
        color = white
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Unlike DeviceView, the column has no weight because nothing shares the row with it.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(
                        horizontal = 14.dp, vertical = 4.dp
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                YrText(
                    text = deviceName,
                    style = yrStyleBody(textBlack)
                )
                // The subtitle is kept to one line so the row's fixed height holds.
                YrText(
                    text = peripheral.displayName(),
                    modifier = Modifier.padding(top = 3.dp),
                    style = yrStyleBody(textLight1, fontSize = 12.48f.sp),
                    maxLines = 1
                )

            }
            // As in DeviceView, the last row skips the divider, and the 14dp inset lines the
            // divider up with the text.
            if (!end) {
                Divider(
                    modifier = Modifier
                        .padding(start = 14.dp)
                        .height(0.5.dp)
                        .fillMaxWidth()
                        .align(Alignment.BottomEnd),
                    color = colorLine
                )
            }
        }
    }
}
