/*
 * Switches the SMS login screen between a phone-entry form and a code-entry form, based on whether
 * the view model's send-SMS state reports success. It collects three view-model flows and routes
 * typing, sending and back actions to view-model methods. Only login submission and other-login
 * choices go to the caller's callbacks.
 */
package com.norvavel.go.ui.auth.sms

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavel.go.repo.remote.entities.SmsType
import com.norvavel.go.ui.auth.viewmodel.AuthViewModel
import com.norvavel.go.ui.auth.viewmodel.AuthViewState

@Composable
fun SmsCodeUi(
    vm: AuthViewModel,
    state: AuthViewState = AuthViewState(),
    type: SmsType=SmsType.LOGIN,
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {},
    onLoginBySms: (phone: String, code: String) -> Unit = { _, _ -> },
    onOtherLoginClick: (type: Int) -> Unit = {}
) {
    // Each collected value recomposes this function when its flow emits, and collection pauses
    // while the lifecycle is below started.
    val sendSmsState = vm.smsState.collectAsStateWithLifecycle()
    val codeSmsState = vm.codeState.collectAsStateWithLifecycle()
    val errState = vm.err.collectAsStateWithLifecycle()

    // Null and false both keep the phone form on screen.
    if (sendSmsState.value.success == true) {
        // Submitting strips all spaces, so "138 0000" is sent as "1380000".
        CodeSmsUi(
            codeSmsState.value,
            onValueChange = { vm.setSmsCode(it) },
            onReSendClick = { vm.sendSms(type) },
            onSubmitClick = {
                onLoginBySms(codeSmsState.value.phone.replace(" ", ""), codeSmsState.value.code.replace(" ", ""))
            },
            onBackClick = {
                vm.setBackSend()
            },
        )
    } else {
        // Both vm.err and the code state's error are passed here, so failures from either step
        // appear on this form.
        SendSmsUi(
            authState = state,
            type=type,
            onValueChange = { vm.setPhone(it) },
            smsViewState = sendSmsState.value,
            onSendClick = {
                vm.sendSms(type)
            },
            checked = checked,
            err = errState.value,
            error = codeSmsState.value.error,
            onCheckedChange = onCheckedChange,
            onOtherLoginClick = onOtherLoginClick
        )
    }
}
