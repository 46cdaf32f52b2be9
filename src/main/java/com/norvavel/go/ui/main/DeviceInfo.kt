/*
 * Renders a scrollable detail page for one bound device, and dismisses itself when the id is
 * blank, when the id is absent from the given list, or when the repository emits null for it. A
 * LaunchedEffect collects the device from fwVm's repository into one local state holder that every
 * row reads, so the rows show empty text until the first emission. Three boolean state holders
 * drive the nickname editor, the reset confirmation and the cable retract confirmation; a row or
 * button sets each one, and the dialog's own callbacks clear it. Reset, retract, firmware and
 * unbinding actions go to the caller's lambdas, while nickname edits go to fwVm.editDevice in a
 * coroutine tied to this composition.
 */
package com.norvavel.go.ui.main

import android.os.Build
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.ripple
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.compose.TxtValueEdit
import com.norvavel.go.ui.compose.YrScaffold
import com.norvavel.go.ui.compose.YrWarnDialog
import com.norvavel.go.ui.compose.YrYesOrNoDialog
import com.norvavel.go.ui.main.viewmodel.FwViewModel
import com.norvavel.go.ui.theme.ColorBlueMedium
import com.norvavel.go.ui.theme.ColorBlueThin
import com.norvavel.go.ui.theme.ColorDivision
import com.norvavel.go.ui.theme.ColorLine
import com.norvavel.go.ui.theme.ColorThin
import com.norvavel.go.ui.theme.White
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.yrStyleLight
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Device details screen with its rows and its reset and cable recovery prompts.
@Composable
fun DeviceInfo(
    fwVm: FwViewModel = hiltViewModel(),
    reset: Boolean = false,
    recoveryDisable: Boolean = false,
    type: String = "",
    onDismissRequest: () -> Unit,
    onResetDevice: () -> Unit,
    onCableRetract: () -> Unit,
    onFwVersionClick: (Device) -> Unit,
    onUnbinding: (Device) -> Unit,
    devices:List<Device> = listOf(),
    deviceId: String,
    connected:Boolean = false
) {
    // A blank id cannot match any device, so the screen asks to close and emits no UI for this
    // pass.
    if (deviceId.isBlank()) {
        onDismissRequest()
        return
    }

    // The devices list acts as a membership check only; the displayed data comes from the
    // repository flow below, not from this list.
    if (devices.find { it.id == deviceId } == null) {
        onDismissRequest()
        return
    }
    // Stays null until the flow's first emission. Every row uses a null fallback so that this gap,
    // and a later null, render as empty text instead of failing.
    val deviceBeanState = remember { mutableStateOf<Device?>(null) }
    // Keyed on deviceId, so a different id cancels the old collection and starts a new one.
    // collectLatest also drops the handling of an older emission when a newer one arrives.
    LaunchedEffect(deviceId) {
        fwVm.deviceRepo.flowDevice(deviceId).collectLatest {
            // A null emission means the device is gone, so the screen dismisses (navigation runs
            // on the main thread, not Room's). The null is still stored, so until then every row
            // falls back to empty text.
            if (it == null) {
                withContext(Dispatchers.Main) { onDismissRequest() }
            }
            deviceBeanState.value = it
        }
    }

    // Collected with the lifecycle, so updates pause while the owner is below the started state.
    // It is read only for the firmware row's update dot.
    val versionModel =
        fwVm.versionModel.collectAsStateWithLifecycle()
    // Coroutines launched here are cancelled when DeviceInfo leaves composition, so a nickname
    // save still running at dismissal is cut off.
    val coroutineScope = rememberCoroutineScope()
    val showEditNickname = remember { mutableStateOf(false) }
    // The editor starts from the current custom name, or from empty text when there is none or the
    // device has not loaded.
    if (showEditNickname.value) {
        TxtValueEdit(
            stringResource(R.string.edit_nickname),
            "",
            deviceBeanState.value?.customName ?: "",
            stringResource(R.string.toast_input_nickname)
        ) {
            // The editor closes on every result. The save runs only for non-blank input and only
            // once a device is loaded, so blank or cancelled input leaves the name unchanged.
            showEditNickname.value = false
            if (it.isNullOrBlank().not()) {
                deviceBeanState.value?.let { d ->
                    coroutineScope.launch { fwVm.editDevice(d.userId, d.id, it!!) }
                }
            }
        }
    }
    val showResetDialog = remember{
        mutableStateOf(false)
    }
    val showRecoveryDialog = remember{
        mutableStateOf(false)
    }

    // Taken only when boardSN2 has more than four characters, so the substring(2,4) below cannot
    // go out of range. Shorter, blank or null values give a null subType.
    val subType = deviceBeanState.value?.boardSN2?.takeIf { value -> value.isNullOrBlank().not() && value.length > 4 }
    // Characters 2 and 3 of boardSN2 select a size letter. For example, "AB05XYZ" gives "05",
    // which maps to "M". An unknown code or a null subType gives an empty size, and the model and
    // leg support rows use that empty value.
    val size = when(subType?.substring(2,4)){
        "01" -> "XXXS"
        "02" -> "XXS"
        "03" -> "XS"
        "04" -> "S"
        "05" -> "M"
        "06" -> "L"
        else -> ""
    }

    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current
    // Confirming calls onResetDevice before hiding the dialog. Cancel and outside dismissal only
    // hide it.
    if(showResetDialog.value){
        YrWarnDialog(
            title = stringResource(R.string.reset_device),
            text = stringResource(R.string.reset_device_desc),
            okText = stringResource(R.string.reset_ok),
            cancelText = stringResource(R.string.reset_cancel),
            onCancelClick = {
                showResetDialog.value = false
            },
            onOkClick = {
                onResetDevice()
                showResetDialog.value = false
            },
            onDismissRequest = {
                showResetDialog.value = false
            }
        )
    }

    // The retract callback runs only from the confirm button. Cancel and dismissal just clear the
    // flag.
    if(showRecoveryDialog.value){
        YrYesOrNoDialog(
            title = "收回钢索",
            text = "请确钢索已取下并未被任何异物拖拽，且设备未处于急停状态。",
            okText = "收回",
            onOkClick = {
                onCableRetract()
                showRecoveryDialog.value = false
            },
            onCancelClick = {
                showRecoveryDialog.value = false
            },
            onDismissRequest = {
                showRecoveryDialog.value = false
            }
        )
    }

    // In reset mode the title is a fixed configuration label. Otherwise it comes from
    // displayName() on the loaded device, and stays empty before the device loads.
    YrScaffold(
        onBackClick = onDismissRequest,
        title = {
            YrTitle(if(reset){
                "示例肌肉外甲-设备配置"
            } else deviceBeanState.value?.displayName() ?: "")
        },
        backgroundColor = ColorDivision
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .background(White)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {

            // Shows the caller-supplied type string unchanged. It is not derived from the device
            // record.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 14.dp)
                    .padding(horizontal = 15.36.dp)
            ) {
                YrText("用户类型", modifier = Modifier.align(Alignment.CenterStart))
                YrText(
                    type,
                    modifier = Modifier.align(Alignment.CenterEnd),
                    style = yrStyleLight()
                )
            }
            Divider(modifier = Modifier.padding(start = 15.36.dp), thickness = 0.5.dp, color = ColorLine)

            // The whole row is clickable, including before the device loads; in that case the
            // editor opens, but a save is skipped because the device is null.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { showEditNickname.value = true }
                    .padding(vertical = 14.dp)
                    .padding(horizontal = 15.36.dp)
            ) {
                YrText(
                    "产品昵称",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(1f)
                )
                // A non-blank custom name wins. Otherwise a prompt appears, but only once a device
                // exists, so the row stays empty while loading.
                YrText(
                    deviceBeanState.value?.customName?.takeIf { it.isNotBlank() }
                        ?: if (deviceBeanState.value != null) "点击编辑自定义名称" else "",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = yrStyleLight()
                )
                ChevronRight(modifier = Modifier.align(Alignment.CenterVertically))
            }
            Divider(modifier = Modifier.padding(start = 15.36.dp), thickness = 0.5.dp, color = ColorLine)

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 14.dp)
                    .padding(horizontal = 15.36.dp)
            ) {
                YrText(
                    "产品名称",
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(1f)
                )
                YrText(
                    "示例肌肉外甲",
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = yrStyleLight()
                )
            }
            Divider(modifier = Modifier.padding(start = 15.36.dp), thickness = 0.5.dp, color = ColorLine)

            // Model and size are joined with no separator. For example, model "X1" with size "M"
            // shows "X1M", and with no valid size it shows just "X1".
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 14.dp)
                    .padding(horizontal = 15.36.dp)
            ) {
                YrText("产品型号", modifier = Modifier.align(Alignment.CenterStart))
                YrText(
                    "${deviceBeanState.value?.model?:""}${size}",
                    modifier = Modifier.align(Alignment.CenterEnd),
                    style = yrStyleLight()
                )
            }
            Divider(modifier = Modifier.padding(start = 15.36.dp), thickness = 0.5.dp, color = ColorLine)
            // The weighted label pushes the serial number and the copy icon to the row's end.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 15.36.dp)
                    .padding(vertical = 14.dp)
            ) {
                YrText("产品序列号", modifier = Modifier.weight(1f))
                YrText(deviceBeanState.value?.sn ?: "", style = yrStyleLight())
                // The copy icon appears only when there is a non-blank serial, so the clipboard
                // never receives empty text from this row.
                if (deviceBeanState.value?.sn.isNullOrBlank().not()) {
                    Icon(
                        painter = painterResource(R.drawable.icon_copy),
                        contentDescription = "复制",
                        modifier = Modifier
                            .size(30.dp)
                            .padding(4.dp)
                            .clickable(
                                interactionSource = remember {
                                    // A remembered interaction source keeps the ripple state
                                    // stable across recompositions of this icon.
                                    MutableInteractionSource()
                                },
                                indication = ripple(bounded = false, radius = 15.dp, color = ColorBlueThin),
                                enabled = true,
                                role = Role.Button,
                                onClick = {
                                    clipboardManager.setText(AnnotatedString(deviceBeanState.value?.sn ?: ""))
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                                        // The serial is copied on every platform version first.
                                        // Only the toast is skipped above S_V2, where the system
                                        // itself shows a clipboard confirmation.
                                        return@clickable
                                    }
                                    Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
                                }
                            ),
                        tint = ColorBlueMedium
                    )
                }
            }
            Divider(modifier = Modifier.padding(start = 15.36.dp), thickness = 0.5.dp, color = ColorLine)

            // Filled only when a size code was recognised. For example, size "S" produces
            // "S号腿部支架：1只", and no size leaves the value blank.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 14.dp)
                    .padding(horizontal = 15.36.dp)
            ) {
                YrText("腿部支架配置", modifier = Modifier.align(Alignment.TopStart))
                YrText(
                    size.takeIf { it.isNotBlank() }?.let { "${it}号腿部支架：1只" } ?: "",
                    modifier = Modifier.align(Alignment.CenterEnd),
                    style = yrStyleLight(),
                    textAlign = TextAlign.End
                )
            }
            Divider(modifier = Modifier.padding(start = 15.36.dp), thickness = 0.5.dp, color = ColorLine)

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 14.dp)
                    .padding(horizontal = 15.36.dp)
            ) {
                // Only sdStatus equal to 1 shows the pending label. Every other value, including
                // null before the device loads, shows the normal label.
                YrText("设备存储状态", modifier = Modifier.align(Alignment.TopStart))
                YrText(
                    if(deviceBeanState.value?.sdStatus == 1) "待确认" else "正常",
                    modifier = Modifier.align(Alignment.CenterEnd),
                    style = yrStyleLight(),
                    textAlign = TextAlign.End
                )
            }
            Divider(modifier = Modifier.padding(start = 15.36.dp), thickness = 0.5.dp, color = ColorLine)

            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // Taps do nothing while disconnected or before the device loads. The
                        // chevron still shows in both cases.
                        if (connected) {
                            deviceBeanState.value?.let { onFwVersionClick(it) }
                        }
                    }
                    .padding(vertical = 14.dp)
                    .padding(horizontal = 15.36.dp)
            ) {
                YrText("固件版本", modifier = Modifier.weight(1f))
                Spacer(Modifier.weight(1f))
                // The red dot follows needUpdate() on the latest version model and fades in and
                // out when that result changes.
                AnimatedVisibility(visible = versionModel.value.needUpdate()) {
                    // Update available marker
                    Spacer(
                        modifier = Modifier
                            .size(8.dp)
                            .background(
                                Color.Red,
                                shape = CircleShape
                            )
                    )
                }
                ChevronRight()
            }

            // The reset entry exists only in reset mode, and it only opens the confirmation dialog
            // declared above.
            AnimatedVisibility(visible = reset) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { showResetDialog.value = true }
                        .padding(vertical = 14.dp)
                        .padding(horizontal = 15.36.dp)
                ) {
                    YrText(stringResource(R.string.reset_device), modifier = Modifier.weight(1f))
                    ChevronRight()
                }
            }
            Divider(modifier = Modifier.padding(start = 15.36.dp), thickness = 0.5.dp, color = ColorLine)
            Spacer(modifier = Modifier.weight(1f))

            // The bottom actions are hidden in reset mode. The retract button also needs a live
            // connection, and recoveryDisable greys it out without hiding it.
            if (reset.not()){
               if(connected){
                   OutlinedButton(
                       onClick = {
                           showRecoveryDialog.value = true
                       },
                       modifier = Modifier
                           .fillMaxWidth()
                           .padding(horizontal = 15.36.dp)
                           .height(46.08.dp),
                       enabled = !recoveryDisable,
                       shape = MaterialTheme.shapes.small,
                       border = BorderStroke(0.5.dp, ColorThin)
                   ) {
                       YrText("收回钢索")
                   }
                   Spacer(modifier = Modifier.height(16.dp))
               }
                // Unbinding passes the loaded device to the caller. A tap before the first
                // emission does nothing.
                OutlinedButton(
                    onClick = {
                        deviceBeanState.value?.let { onUnbinding(it) }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.36.dp)
                        .height(46.08.dp),
                    shape = MaterialTheme.shapes.small,
                    border = BorderStroke(0.5.dp, ColorThin)
                ) {
                    YrText("解除绑定")
                }
                // Adds fixed bottom space after the unbind button so that it does not sit flush
                // with the end of the scroll area.
                Spacer(modifier = Modifier.height(60.dp))
            }
        }
    }
}
