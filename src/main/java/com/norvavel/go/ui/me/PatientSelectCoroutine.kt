/*
 * Handles a patient tap in four ways. Tapping the already selected user just goes back. A
 * connected device that fails the compareVersion check opens the not-supported dialog. A tap while
 * a user is selected and connected opens the switch dialog. Otherwise the view model's selection
 * flow is collected. Dialogs open by writing their MutableState, which the screen reads.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.MutableState
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.remote.entities.rsp.Patient
import com.norvavel.go.ui.main.viewmodel.MainViewModel
import com.norvavel.go.ui.me.viewmodel.PatientViewModel
import com.norvavel.go.util.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

internal class PatientSelectCoroutine(
    private val vM: MainViewModel,
    private val patient: Patient,
    private val onBackClick: () -> Unit,
    private val vm: PatientViewModel,
    private val showDeviceNotSupportDialog: MutableState<String?>,
    private val showSwitchPatientDialog: MutableState<Patient?>,
    private val onPatientSelected: (Boolean) -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (vM.selectedUser.value?.id == patient.id) {
            onBackClick()
            return
        }
        val device: Device? = vM.connectedDevice.value
        // With no device the version falls back to "0", but the not-supported dialog still needs a
        // non-null, connected device.
        val v = device?.mainBoardVersion() ?: "0"
        if (!Utils.compareVersion(v, "1.0.0.12")) {
            if (device != null && vM.connected.value) {
                showDeviceNotSupportDialog.value = "当前设备固件版本不支持\n" +
                        "请将设备升级至最新版本固件后重试。"
                return
            }
        }
        if (vM.selectedUser.value != null && vM.connected.value) {
            showSwitchPatientDialog.value = patient
        } else {
            val flow = vm.setSelectUser(patient.id)
            // collectLatest suspends until the flow completes, and only true values reach
            // onPatientSelected.
            flow.collectLatest(PatientSelectFlowCollector(onPatientSelected)::emit)
        }
    }
}
