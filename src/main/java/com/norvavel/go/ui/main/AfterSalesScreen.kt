/*
 * Shows the after-sales screen: one card for each device in the scanner state, then an "其他设备" row
 * and, when enabled, a log upload row. Three lifecycle-aware state flows drive recomposition: the
 * scanned device list, the currently connected peripheral and the upload status held by
 * MainViewModel. A tap on a device card calls onSalesService with that device, and the "其他设备" row
 * calls it with null, so the caller must handle both. A tap on the upload row calls
 * mainViewModel.uploadLogs(), whose status then shows a spinner and, once finished, a toast.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.ui.compose.YrProgressIndicatorLoading
import com.norvavel.go.ui.compose.YrScaffold
import com.norvavel.go.ui.compose.toast
import com.norvavel.go.ui.main.viewmodel.MainViewModel
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleLight

/**
 * Both callbacks default to no-ops, so a caller that leaves one out gets rows that do nothing when
 * tapped.
 */
@Composable
fun AfterSalesUi(
    scannerViewModel: YrScannerViewModel,
    mainViewModel: MainViewModel,
    onBackClick: () -> Unit = {},
    onSalesService: (Device?) -> Unit = {},
) {
    val context = LocalContext.current
    // Collection pauses while the lifecycle is below STARTED, and each new emitted value
    // recomposes the reading parts of the screen.
    val scannerState by scannerViewModel.state.collectAsStateWithLifecycle()
    val blePeripheral by scannerViewModel.mBlePeripheral.collectAsStateWithLifecycle()
    // 1: uploading, 2: upload succeeded, 3: upload failed
    val loggingState by mainViewModel.logging.collectAsStateWithLifecycle()
    // A toast is shown once each time the state becomes 2 or 3. States 0 and 1 show nothing.
    LaunchedEffect(loggingState) {
        // Because the effect is keyed on the value, two successes in a row show a second toast
        // only if the state moves to another value, such as 1, in between.
        if (loggingState == 2) {
            context.toast("上传成功")
        } else if (loggingState == 3) {
            context.toast("上传失败")
        }
    }
    YrScaffold(
        onBackClick = onBackClick,
    ) {
        // The padding the scaffold passes in is applied after the background, so the divider
        // colour also fills the area under that padding.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .background(colorDivision)
                .padding(it),
            state = rememberLazyListState(),
        ) {
            item {
                YrText(
                    modifier = Modifier,
                    text = "",
                    style = TextStyle(
                        fontSize = 18.sp
                    ),
                )
            }
            // Cards follow the order of scannerState.devices with no explicit keys. An empty list
            // leaves only the first and last items.
            items(scannerState.devices) { device ->
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 14.dp, top = 14.dp, end = 14.dp)
                        .shadow(elevation = 0.dp, shape = RoundedCornerShape(5.dp), clip = true)
                        .clickable {
                            onSalesService(device)
                        },
                    color = white,
                ) {
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 14.dp, vertical = 14.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // A custom name made only of spaces counts as blank, so the card falls
                        // back to displayName().
                        val name = device.customName?.takeIf { it.isNotBlank() } ?: device.displayName()
                        YrText(name)
                        Spacer(modifier = Modifier.height(10.dp))
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            YrText("蓝牙：", style = yrStyleLight())
                            // blePeripheral is a delegated property, so Kotlin cannot smart-cast
                            // it and needs !! after the null check. A card reads connected only
                            // when isSame matches the current peripheral, and every card reads not
                            // connected while none is set.
                            val status = if (blePeripheral != null && device.isSame(blePeripheral!!)) {
                                R.string.connected
                            } else {
                                R.string.not_connected
                            }
                            // Here status is a string resource id, not text.
                            YrText(status)
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            YrText("设备序列号：", style = yrStyleLight())
                            YrText(device.sn)
                        }
                    }
                }
            }
            // This last item always holds the "其他设备" row and can also hold the upload row.
            item {
                // Padding comes before background, so the white card sits inset 14dp. The clip
                // comes before the clickable that is added later, which keeps the ripple inside
                // the rounded corners.
                val modifier = Modifier
                    .fillMaxWidth()
                    .padding(14.dp)
                    .background(white, RoundedCornerShape(5.dp))
                    .clip(RoundedCornerShape(5.dp))
                YrText(
                    "其他设备",
                    modifier = modifier.clickable {
                        // Null tells the caller that no scanned device was chosen. The padding
                        // chained after clickable is inner space inside the tappable area.
                        onSalesService(null)
                    }.padding(14.dp)
                )
                // The upload row exists only while the backend has log recording on. Otherwise this
                // item holds just the "其他设备" row.
                if (scannerViewModel.yrManager.mIsBleRecordLog) {
                    // There is no top padding here, because the row above already leaves 14dp
                    // below itself.
                    val uploadModifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 14.dp, end = 14.dp, bottom = 14.dp)
                        .background(white, RoundedCornerShape(5.dp))
                        .clip(RoundedCornerShape(5.dp))
                        .clickable {
                            mainViewModel.uploadLogs()
                        }
                    Box(
                        modifier = uploadModifier,
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        YrText("上传错误日志", modifier = Modifier.padding(14.dp))
                        // The spinner fades in only while loggingState is 1 and hides again for
                        // every other value.
                        AnimatedVisibility(
                            modifier = Modifier.align(Alignment.CenterEnd),
                            visible = loggingState == 1
                        ) {
                            YrProgressIndicatorLoading(
                                modifier = Modifier
                                    .align(Alignment.CenterEnd)
                                    .padding(end = 14.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}
