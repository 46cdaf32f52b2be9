/*
 * Shows the firmware versions of one device and runs its upgrade flow. A null or blank id leaves
 * the screen at once. Otherwise the device record is collected by id, and its four board versions
 * are rendered. The upgrade is driven by FwViewModel state: the button, enabled by versionModel,
 * opens a confirmation dialog, and confirming calls checkFwUpdate. After that, fwUpState.status
 * decides whether the progress dialog shows. The composable also writes back to the fwVm status
 * and progress flows, and when fwUpState.isSuccess turns true it asks scannerVm for fresh board
 * info.
 */
package com.norvavel.go.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavel.cpp.lib.extend.logv
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.ui.compose.FwUpDialog
import com.norvavel.go.ui.compose.YrDivider
import com.norvavel.go.ui.compose.YrDialogLoading
import com.norvavel.go.ui.compose.YrScaffold
import com.norvavel.go.ui.compose.YrYesOrNoDialog
import com.norvavel.go.ui.compose.toast
import com.norvavel.go.ui.main.viewmodel.FwViewModel
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.YrUiTokens
import kotlinx.coroutines.flow.collectLatest
import com.norvavel.cpp.R as LR

// Firmware information screen: board versions of the device and the firmware upgrade dialog.
@Composable
internal fun FwInfo(fwVm: FwViewModel, scannerVm: YrScannerViewModel, id: String?, onBackClick: () -> Unit) {
    // This returns before any remember or effect is created, so an invalid id builds no state.
    // onBackClick is called during composition.
    if (id == null || id.isBlank()) {
        onBackClick()
        return
    }
    // Keyed on id, so switching devices starts again from null. The screen then shows empty values
    // instead of the previous device's versions.
    val deviceState = remember(id) { mutableStateOf<Device?>(null) }
    val device by deviceState
    // Collection restarts whenever the id changes, and a null emission means the device record is
    // gone, so the screen leaves instead of showing an empty device. Each device also goes to fwVm.setDevice.
    LaunchedEffect(id) { val onDevice = FwDeviceAction(onBackClick, fwVm, deviceState); fwVm.deviceRepo.flowDevice(id).collectLatest { onDevice(it) } }
    val ctx = LocalContext.current
    val vm by fwVm.versionModel.collectAsStateWithLifecycle()
    val state by fwVm.uiState.collectAsStateWithLifecycle()
    val fwUpState by fwVm.fwUpState.collectAsStateWithLifecycle()
    if (state.dialog) YrDialogLoading()
    // The effect is keyed on the toast object, so a given message is shown once across
    // recompositions. fwVm.clearMessage receives its id before the toast appears.
    state.toast?.let { LaunchedEffect(it) { fwVm.clearMessage(it.id); ctx.toast(it.message) } }
    // Any status other than 0 shows the upgrade progress dialog; both its callbacks reset the status to 0.
    if (fwUpState.status != 0) FwUpDialog(fwUpState, { fwVm.status.tryEmit(0) }, { fwVm.status.tryEmit(0) })
    // Once the device reports a successful update while in status 3, the upgrade is marked finished (200) at 100%.
    if (fwUpState.status == 3 && vm.isUpdateSuccess()) { fwVm.status.tryEmit(200); fwVm.progress.tryEmit(100F) }
    // Visibility of the confirmation dialog, kept across recompositions only.
    var showFwUpDialog by remember { mutableStateOf(false) }
    // Keyed on isSuccess, so this runs on first composition and whenever the flag changes. Only
    // the true case records the current time as the connected time and calls getFwBoardInfo(true).
    LaunchedEffect(fwUpState.isSuccess) { logv("[FW] SS ${fwUpState.isSuccess}"); if (fwUpState.isSuccess) { scannerVm.yrManager.setConnectedTime(System.currentTimeMillis()); scannerVm.getFwBoardInfo(true) } }
    // Confirming closes the dialog and then starts the upgrade through checkFwUpdate. Cancel and
    // dismiss only close it.
    if (showFwUpDialog) YrYesOrNoDialog("示例肌肉外甲-固件版本升级", "升级过程需持续几分钟；请将示例肌肉外甲靠近手机，保持蓝牙连接状态；请勿退出该页面；请勿关闭示例肌肉外甲电源；", "现在升级", "取消", { showFwUpDialog = false }, { showFwUpDialog = false; fwVm.checkFwUpdate() }) { showFwUpDialog = false }
    YrScaffold(onBackClick, { YrText(R.string.fw_version) }, backgroundColor = colorDivision) { padding ->
        Column(modifier = Modifier.padding(padding).background(white).fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 15.36.dp, vertical = 0.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            YrText(R.string.cur_version, Modifier.padding(vertical = 15.32.dp), yrStyleBody(textBlackDark))
            // Rows ID1 to ID4 show the main, leg, driver and BLE board versions in that order.
            // Each falls back to an empty value while the device is still null.
            YrText(LR.string.label_value_with_unit, "ID1", device?.mainBoardVersion() ?: "", modifier = Modifier.padding(bottom = 5.76.dp), style = yrStyleBody(textBlack, 12.48.sp))
            YrText(LR.string.label_value_with_unit, "ID2", device?.legBoardVersion() ?: "", modifier = Modifier.padding(bottom = 5.76.dp), style = yrStyleBody(textBlack, 12.48.sp))
            YrText(LR.string.label_value_with_unit, "ID3", device?.driverBoardVersion() ?: "", modifier = Modifier.padding(bottom = 5.76.dp), style = yrStyleBody(textBlack, 12.48.sp))
            YrText(LR.string.label_value_with_unit, "ID4", device?.bleBoardVersion() ?: "", modifier = Modifier.padding(bottom = 5.76.dp), style = yrStyleBody(textBlack, 12.48.sp))
            Spacer(Modifier.height(9.6.dp))
            YrDivider()
            YrText(R.string.latest_version, Modifier.padding(vertical = 15.32.dp), yrStyleBody(textBlackDark))
            // The release-notes text is a fixed string and is not read from fwVm.
            YrText("优化若干细节，提升设备稳定性。", modifier = Modifier.padding(top = 5.76.dp, bottom = 15.32.dp), style = yrStyleBody(textBlack, 12.48.sp))
            YrDivider()
            Spacer(Modifier.weight(1F))
            // Enabled only when versionModel reports needUpdate(). Tapping only opens the
            // confirmation dialog and does not start the upgrade directly.
            Button({ showFwUpDialog = true }, Modifier.fillMaxWidth().height(42.24.dp), shape = RoundedCornerShape(8.dp), colors = YrUiTokens.buttonColor(), enabled = vm.needUpdate()) {
                YrText("现在升级", style = yrStyleBody(white))
            }
            Spacer(Modifier.height(60.dp))
        }
    }
}
