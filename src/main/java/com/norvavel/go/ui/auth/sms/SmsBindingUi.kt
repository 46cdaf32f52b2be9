/*
 * Builds the phone-number and SMS-code binding screen in Compose, driven by the smsState and
 * codeState flows of AuthViewModel. SmsBindingUi collects both flows and hands them to SendSmsView
 * and SmsCodeView, which render the text fields and report edits back through callbacks. The phone
 * is regrouped as 3-4-4 in SmsBindingUi before vm.setPhone stores it, while SmsCodeView spaces out
 * the code digits itself before vm.setSmsCode. Both send paths go through onSendClick, which
 * refuses to request an SMS until checked is true, and submitting passes the phone and code to
 * onLoginBySms with all spaces stripped.
 */
package com.norvavel.go.ui.auth.sms

import android.app.Activity
import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextField
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavel.go.R
import com.norvavel.go.repo.remote.entities.SmsType
import com.norvavel.go.ui.auth.viewmodel.AuthViewModel
import com.norvavel.go.ui.compose.boundsInRoot2
import com.norvavel.go.ui.compose.toast
import com.norvavel.go.ui.theme.YrActionIcon
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorErr
import com.norvavel.go.ui.theme.colorLight
import com.norvavel.go.ui.theme.iconThin
import com.norvavel.go.ui.theme.pagePaddingStartLarge
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.textBlackLight
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium
import com.norvavel.go.ui.theme.yrStyleTitle

/**
 * Both flows are collected with lifecycle awareness, so every new emission from the view model
 * recomposes the fields. The checked flag gates every SMS request through onSendClick, and type is
 * forwarded unchanged to sendSms.
 */
@Composable
fun SmsBindingUi(
    vm: AuthViewModel,
    type: SmsType = SmsType.LOGIN,
    checked: Boolean = false,
    onLoginBySms: (String, String) -> Unit = { _, _ -> }
) {
    val smsState by vm.smsState.collectAsStateWithLifecycle()
    val codeState by vm.codeState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Holds the root bounds of each input field, keyed by that field's placeholder string resource
    // id; an entry is overwritten on every layout pass of its field.
    val rectMap = remember { mutableStateMapOf<Int, Rect>() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(
                start = pagePaddingStartLarge,
                end = pagePaddingStartLarge,
                bottom = pagePaddingStartLarge
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The context is cast to Activity, so this screen needs an Activity context or the cast
        // throws; tapping the icon finishes that Activity.
        YrActionIcon(
            modifier = Modifier.align(Alignment.End),
            id = R.drawable.ic_baseline_close_24,
        ) {
            (context as Activity).finish()
        }
        Spacer(modifier = Modifier.height(80.dp))
        // An edit whose text equals smsState.phone is ignored, so cursor-only changes neither
        // reformat the text nor reset the code.
        SendSmsView(
            smsState,
            codeState,
            { state: TextFieldValue ->
                if (smsState.phone != state.text) {
                    // Group the digits as 3-4-4
                    state.text.replace(" ", "").let {
                        // The text is rebuilt from bare digits, so spaces the user types or
                        // deletes never survive; for example, 12345678901 becomes 123 4567 8901.
                        var text = ""
                        it.toCharArray().forEachIndexed { index, c ->
                            text += c
                            // A space follows the 3rd digit only when a 4th exists, and follows
                            // the 7th only when an 8th exists, so there is never a trailing space:
                            // 1234 gives 123 4, and 1234567 gives 123 4567.
                            if ((index == 2 && it.toCharArray().size > 3) || (index == 6 && it.toCharArray().size > 7)) {
                                text += " "
                            }
                        }
                        // 13 characters is 11 digits plus two spaces; SendSmsView already drops
                        // edits with more than 11 digits before they get here.
                        if (text.length > 13) {
                            text = text.substring(0, 13)
                        }
                        // Clearing the phone also calls setBackSend and empties the code, and both
                        // happen before setPhone stores the empty text.
                        if (text.isBlank()) {
                            vm.setBackSend()
                            vm.setSmsCode("")
                        }
                        vm.setPhone(text)
                    }
                }
            },
            onSendSmsClick = { onSendClick(checked, context, vm, type) },
            { id, bounds ->
                rectMap[id] = bounds
            }
        )
        SmsCodeView(
            smsState, codeState,
            onCodeChange = {
                vm.setSmsCode(it)
            }, onSendSmsClick = { onSendClick(checked, context, vm, type) },
            onSubmitClick = {
                onLoginBySms(codeState.phone.replace(" ", ""), codeState.code.replace(" ", ""))
            },
            onPositioned = { id, bounds ->
                rectMap[id] = bounds
            }
        )

    }
}

/**
 * Shared by the phone field's Send key and the resend button. Without checked it only shows the
 * agree_first toast and returns; otherwise it clears any typed code before calling sendSms for the
 * given type.
 */
private fun onSendClick(
    checked: Boolean,
    context: Context,
    model: AuthViewModel,
    type: SmsType
) {
    if (!checked) {
        context.toast(context.getString(R.string.agree_first))
        return
    }
    model.setSmsCode("")
    model.sendSms(type)
}

/**
 * Reads phone from codeState through with, but takes its lock state from state. The field locks
 * once state.success is true and phone is non-blank, which is exactly when the field in
 * SmsCodeView unlocks, so only one of the two fields is editable at a time.
 */
@Composable
private fun SendSmsView(
    state: SendSmsViewState,
    codeState: CodeSmsViewState = CodeSmsViewState(),
    onValueChange: (TextFieldValue) -> Unit, onSendSmsClick: () -> Unit,
    onPositioned: (id: Int, bounds: Rect) -> Unit = { _, _ -> }
) =
    with(codeState) {
        YrText(
            id = R.string.binding_phone, style = yrStyleTitle(textBlackDark, 27.8.sp)
        )
        YrText(
            id = R.string.binding_phone_tip,
            style = yrStyleBody(textBlackDark, 12.sp)
        )
        Spacer(modifier = Modifier.height(30.dp))
        // The value is rebuilt from phone on every recomposition with the selection at the end, so
        // the cursor always sits after the last character while the formatter rewrites the text.
        TextField(value = TextFieldValue(phone, TextRange(phone.length)),
            onValueChange = {
                if (it.text.replace(" ", "").length <= 11) {
                    // Edits with more than 11 digits, once spaces are ignored, are dropped here,
                    // so a 12th digit never reaches setPhone.
                    onValueChange(it)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .background(white)
                .onGloballyPositioned {
                    onPositioned(R.string.label_input_phone, it.boundsInRoot2())
                },
            enabled = !(state.success == true && !phone.isBlank()),
            textStyle = yrStyleMedium(textBlackLight, 21.sp),
            placeholder = {
                YrText(id = R.string.label_input_phone)
            },
            leadingIcon = {},
            trailingIcon = {
                AnimatedVisibility(
                    visible = !phone.isBlank(),
                    enter = scaleIn(),
                    exit = scaleOut()
                ) {
                    Box(
                        contentAlignment = Alignment.TopStart
                    ) {
                        Icon(
                            painterResource(R.drawable.ic_baseline_clear_24),
                            contentDescription = null,
                            modifier = Modifier
                                .size(20.dp)
                                .clip(CircleShape)
                                .clickable {
                                    // Clearing sends an empty value, which passes the 11-digit
                                    // check and reaches the blank branch in SmsBindingUi.
                                    onValueChange(TextFieldValue(""))
                                },
                            tint = iconThin
                        )
                    }

                }
            },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Send,
                keyboardType = KeyboardType.Phone
            ),
            keyboardActions = KeyboardActions { onSendSmsClick() },
            singleLine = true,
            maxLines = 1,
            colors = YrUiTokens.textFieldColorsLogin()
        )
    }

@Composable
private fun SmsCodeView(
    smsState: SendSmsViewState,
    codeState: CodeSmsViewState = CodeSmsViewState(),
    onCodeChange: (String) -> Unit = {},
    onSendSmsClick: () -> Unit,
    onSubmitClick: () -> Unit = {},
    onPositioned: (id: Int, bounds: Rect) -> Unit = { _, _ -> }
) {
    with(codeState) {
        val counter = remember(counter) { counter }
        Spacer(modifier = Modifier.height(14.dp))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // As with the phone, the value is rebuilt from code with the cursor at the end, so
            // every edit is handled as if made at the end of the text.
            TextField(value = TextFieldValue(code, TextRange(code.length)),
                onValueChange = {
                    if (it.text != code) {
                        var t = it.text
                        // Deleting a separator space also removes the digit before it
                        if (code.replaceFirst(t, "") == " ") {
                            // When the old code is exactly the new text plus one space at either
                            // end, the new text's last character is dropped as well.
                            t = t.substring(0, t.length - 1)
                        }
                        // Digits are rejoined with one space between each pair and none at the
                        // end: 1234 becomes 1 2 3 4.
                        t.replace(" ", "").let {
                            var text = ""
                            it.toCharArray().forEachIndexed { index, c ->
                                text += c
                                if (index < it.toCharArray().size - 1) {
                                    text += " "
                                }
                            }
                            // 11 characters hold 6 spaced digits, so a 7th digit is cut off:
                            // 1234567 gives 1 2 3 4 5 6 7 (13 characters), which is trimmed to 1 2
                            // 3 4 5 6.
                            if (text.length >= 11) {
                                text = text.substring(0, 11)
                            }
                            onCodeChange(text)
                        }
                    }

                },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterVertically)
                    .onGloballyPositioned {
                        onPositioned(R.string.label_input_sc, it.boundsInRoot2())
                    },
                enabled = smsState.success == true && !phone.isBlank(),
                textStyle = yrStyleMedium(textBlackLight, 22.sp),
                placeholder = {
                    YrText(id = R.string.label_input_sc)
                },
                leadingIcon = {},
                isError = !error.isNullOrBlank(),
                trailingIcon = {
                    TextButton(
                        onClick = onSendSmsClick,
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .height(30.dp),
                        enabled = phone.length == 13 && (counter == 0 || counter == -1),
                        shape = MaterialTheme.shapes.small,
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        // Counter values -1 and 0 both show the resend label with an empty
                        // argument in blue, and only then can the button be tapped, provided the
                        // phone is the full 13-character form. Any other value is shown in
                        // parentheses in a muted color while the button stays disabled.
                        if (counter in -1..0) {
                            YrText(
                                id = R.string.re_send_time, "",
                                style = yrStyleBody(colorBlueMedium, 13.sp)
                            )
                        } else {
                            YrText(
                                id = R.string.re_send_time, "($counter)",
                                style = yrStyleBody(colorLight, 13.sp)
                            )
                        }

                    }
                },
                keyboardOptions = KeyboardOptions(
                    imeAction = ImeAction.Done,
                    keyboardType = KeyboardType.Number
                ),
                keyboardActions = KeyboardActions { onSubmitClick() },
                singleLine = true,
                colors = YrUiTokens.textFieldColorsLogin()
            )
            Spacer(modifier = Modifier.width(20.dp))
        }
        // The same non-blank error that puts the field into its error state also shows the message
        // under the row, with an 8 dp gap above it.
        AnimatedVisibility(!error.isNullOrBlank()) {
            Spacer(modifier = Modifier.height(8.dp))
            YrText(
                text = error,
                style = yrStyleBody(colorErr, 13.sp)
            )
        }
        Spacer(modifier = Modifier.height(40.dp))

        // code.length > 3 needs at least three digits, since two spaced digits such as 1 2 make
        // only 3 characters. The keyboard's Done action runs the same onSubmitClick, but without
        // this length check.
        Button(
            onClick = onSubmitClick,
            modifier = Modifier.fillMaxWidth(),
            enabled = code.length > 3,
            shape = MaterialTheme.shapes.small,
            colors = YrUiTokens.buttonColor(),
            content = ComposableSingletonsSmsBindingUi.lambda_5,
        )
    }
}
