/*
 * Builds the phone-number step of SMS sign-in as Compose UI. The public SendSmsUi holds no state
 * of its own except a remembered map of element bounds. It lays out a header, the phone form, the
 * agreement text and other login options, and passes every user action up to its caller. The
 * private overload draws the phone field, the send button and the over-limit message, and reports
 * the field's bounds back through onPositioned so the outer layout can hand them to
 * HideKeyboardBox. Both ways of sending go through one outer lambda. That lambda hides the
 * keyboard and requires the agreement box to be checked before onSendClick runs.
 */
package com.norvavel.go.ui.auth.sms

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextField
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.R
import com.norvavel.go.repo.remote.entities.ERR_PHONE_MATCH
import com.norvavel.go.repo.remote.entities.ERR_SMS_OVER_LIMIT
import com.norvavel.go.repo.remote.entities.SmsType
import com.norvavel.go.ui.auth.AnnotatedAgreementText
import com.norvavel.go.ui.auth.OtherLoginType
import com.norvavel.go.ui.auth.viewmodel.AuthViewState
import com.norvavel.go.ui.compose.HideKeyboardBox
import com.norvavel.go.ui.compose.boundsInRoot2
import com.norvavel.go.ui.compose.toast
import com.norvavel.go.ui.theme.YrLogoFull
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.theme.colorErr
import com.norvavel.go.ui.theme.pagePaddingStartLarge
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium
import com.norvavel.go.ui.theme.yrStyleTitle

/**
 * All inputs come from the caller: the phone text is in smsViewState and agreement is in checked.
 * Errors arrive on two channels: err is a code compared against known constants, and error is text
 * to display.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SendSmsUi(
    authState: AuthViewState,
    type: SmsType = SmsType.LOGIN,
    onValueChange: (String) -> Unit,
    smsViewState: SendSmsViewState,
    onSendClick: () -> Unit,
    checked: Boolean,
    err: Int?,
    error: String?,
    onCheckedChange: (Boolean) -> Unit,
    onOtherLoginClick: (Int) -> Unit,
) {
    val context = LocalContext.current
    // Returns the current checked flag. When the flag is false it also shows a toast asking the
    // user to agree first, so it should only be called on a real send attempt.
    val agreeCheck = {
        if (!checked) {
            context.toast(context.getString(R.string.agree_first))
        }
        checked
    }
    val keyboardController = LocalSoftwareKeyboardController.current
    val phone = smsViewState.phone
    // Keyed by string resource id, so each positioned element overwrites only its own entry, and
    // remembered so the entries survive recomposition. In this code only the phone field writes
    // here, under R.string.label_input_phone.
    val boundsMap = remember {
        mutableStateMapOf<Int, Rect>()
    }
    // The filled bounds map is handed to HideKeyboardBox together with the whole page content.
    HideKeyboardBox(Modifier.fillMaxSize(), boundsMap) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(
                    start = 45.12.dp,
                    end = 45.12.dp,
                    top = 0.dp,
                    bottom = pagePaddingStartLarge
                )
        ) {
            Spacer(Modifier.height(99.dp))

            // YR_ORG replaces the logo with a title text. Every other SmsType, including the
            // default LOGIN, shows the full logo.
            if (type == SmsType.YR_ORG) {
                YrText(
                    id = R.string.rt_register_login,
                    style = yrStyleTitle(textBlack, 27.84.sp, 39.36.sp),
                    modifier = Modifier.align(Alignment.CenterHorizontally)
                )
            } else {
                YrLogoFull(
                    modifier = Modifier
                        .width(242.dp)
                        .align(Alignment.CenterHorizontally)
                )
            }
            // Both children of this Box share its top-left origin, so the 128dp column below is
            // drawn over the upper part of the form rather than after it.
            Box(Modifier.weight(1f)) {
                Column(
                    Modifier
                        .fillMaxSize(1f)
                        .padding(top = 118.dp)
                        .padding(bottom = 120.dp)
                ) {
                    Column(Modifier.fillMaxWidth()) {
                        // Calls the private overload below. Edits pass through PhoneFormatListener
                        // before reaching onValueChange, and the send lambda is shared by the
                        // button and the keyboard Send action.
                        SendSmsUi(
                            smsViewState,
                            err,
                            error,
                            PhoneFormatListener(phone, onValueChange),
                            {
                                // The keyboard is hidden before the agreement check, so it closes
                                // even when sending is refused.
                                keyboardController?.hide()
                                if (agreeCheck()) {
                                    onSendClick()
                                }
                            },
                            { id: Int, bounds: Rect ->
                                boundsMap[id] = bounds
                            },
                        )
                    }

                    Spacer(Modifier.height(23.dp))

                    Column(
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = 100.dp)
                    ) {
                        AnnotatedAgreementText(
                            checked,
                            { isChecked: Boolean ->
                                onCheckedChange(isChecked)
                            },
                        )
                        // Visible only while the agreement box is unchecked, and animated away
                        // once it is checked.
                        AnimatedVisibility(!checked, content = ComposableSingletonsSendSmsUi.lambda_1)
                    }
                }
                Column(
                    modifier = Modifier
                        .height(128.dp)
                        .padding(start = 61.44.dp)
                ) {
                    // The weighted spacer pushes the hint to the bottom of the fixed 128dp height.
                    // For example, a 57.6dp hint starts 70.4dp down.
                    Spacer(Modifier.weight(1f))
                    // Reacts only to the phone-mismatch code. The over-limit code is shown by the
                    // inner overload instead, so each of these two codes has its own place on
                    // screen.
                    AnimatedVisibility(
                        visible = err == ERR_PHONE_MATCH,
                        modifier = Modifier
                            .width(177.dp)
                            .height(57.6.dp),
                        enter = fadeIn(),
                        exit = fadeOut(),
                        content = ComposableSingletonsSendSmsUi.lambda_2
                    )
                }
            }
            // Receives the current auth type and operator type from authState, and passes the
            // selected auth type straight to onOtherLoginClick.
            OtherLoginType(
                Modifier.align(Alignment.CenterHorizontally),
                authState.type,
                authState.operatorType,
                { authType: Int ->
                    onOtherLoginClick(authType)
                }
            )
        }
    }
}

/**
 * Reads phone from smsViewState on every recomposition and reports all edits through
 * onValueChange, so the text shown is always whatever the caller's state holds.
 */
@Composable
private fun SendSmsUi(
    smsViewState: SendSmsViewState,
    err: Int?,
    error: String?,
    onValueChange: (TextFieldValue) -> Unit,
    onSendSmsClick: () -> Unit,
    onPositioned: (id: Int, bounds: Rect) -> Unit,
) {
    val phone = smsViewState.phone
    Column(modifier = Modifier.fillMaxWidth()) {
        // The TextFieldValue is rebuilt from the phone string on each recomposition with the
        // selection collapsed at the end. The caret therefore returns to the end after every
        // change: phone "138" gives caret position 3.
        TextField(
            value = TextFieldValue(phone, TextRange(phone.length)),
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .onGloballyPositioned {
                    // Runs whenever the field's global position may have changed, keeping the
                    // caller's stored bounds for this field current.
                    onPositioned(
                        R.string.label_input_phone,
                        it.boundsInRoot2()
                    )
                },
            textStyle = yrStyleMedium(textBlack, 21.sp),
            placeholder = ComposableSingletonsSendSmsUi.lambda_3,
            leadingIcon = ComposableSingletonsSendSmsUi.lambda_4,
            trailingIcon = {
                AnimatedVisibility(
                    visible = !phone.isBlank(),
                    enter = scaleIn(),
                    exit = scaleOut()
                ) {
                    // The clear icon receives the same onValueChange callback as the text field,
                    // so clearing goes through the same path as typing.
                    ClearIconContent(this@Column, onValueChange)(this)
                }
            },
            singleLine = true,
            maxLines = 1,
            isError = false,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Send
            ),
            keyboardActions = KeyboardActions {
                // Pressing Send on the keyboard calls the same callback as the button.
                onSendSmsClick()
            },
            colors = YrUiTokens.textFieldColorsLogin()
        )

        Spacer(modifier = Modifier.height(28.dp))

        // Enabled only when the phone string is exactly 13 characters long. With 12 or 14
        // characters the button stays disabled.
        Button(
            onSendSmsClick,
            Modifier
                .fillMaxWidth()
                .padding(end = 17.28.dp)
                .height(46.dp),
            enabled = phone.length == 13,
            colors = YrUiTokens.buttonColor(),
            shape = MaterialTheme.shapes.small,
            content = ComposableSingletonsSendSmsUi.lambda_5
        )
        // Shows the error text only when err is ERR_SMS_OVER_LIMIT and error is non-null and
        // non-blank. The null check also lets error be passed as non-null text inside.
        AnimatedVisibility(
            error != null && error.isNotBlank() && err == ERR_SMS_OVER_LIMIT
        ) {
            YrText(
                text = error,
                style = yrStyleBody(colorErr, 13.44.sp),
                modifier = Modifier.padding(start = 5.76.dp, top = 3.dp)
            )
        }
    }
}
