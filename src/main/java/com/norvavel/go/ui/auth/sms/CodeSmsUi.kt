/*
 * Renders the SMS-code sign-in step from a CodeSmsViewState and keeps no code text of its own: it
 * only reports actions through the callbacks it receives. Each edit is reformatted into characters
 * separated by single spaces, capped at six characters, and passed to onValueChange. The screen
 * then shows whatever code the state returns. One threshold, a code longer than 10 characters,
 * decides whether the clear icon shows, whether the keyboard action submits and what the main
 * button does. The text field records its on-screen bounds in a map shared with HideKeyboardBox.
 */
package com.norvavel.go.ui.auth.sms

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextField
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.go.R
import com.norvavel.go.ui.compose.HideKeyboardBox
import com.norvavel.go.ui.compose.YrScaffold
import com.norvavel.go.ui.compose.boundsInRoot2
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorErr
import com.norvavel.go.ui.theme.iconThin
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textLight1
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium
import com.norvavel.go.ui.theme.yrStyleTitle

/**
 * Every parameter has a default, so the screen can be composed with no arguments. Nothing here
 * changes state, so each visible change arrives as a new state from the caller.
 */
@Composable
fun CodeSmsUi(
    state: CodeSmsViewState = CodeSmsViewState(),
    onValueChange: (String) -> Unit = {},
    onReSendClick: () -> Unit = {},
    onSubmitClick: () -> Unit = {},
    onBackClick: () -> Unit = {}
) {
    // The values are read once per composition, so the checks below and the click lambdas created
    // here all compare against the same snapshot of the state.
    val counter = state.counter
    val error = state.error
    val code = state.code

    // This map survives recomposition and is passed to HideKeyboardBox. The text field writes its
    // bounds into it, keyed by the R.string.label_input_sc resource id.
    val textFieldCoordinatesMap: SnapshotStateMap<Int, Rect> = remember { mutableStateMapOf() }


    YrScaffold(onBackClick, {}) {
        // it is the scaffold's content padding. The fixed 25 dp start, top and end insets are
        // added after it.
        HideKeyboardBox(
            modifier = Modifier
                .fillMaxWidth()
                .padding(it)
                .padding(start = 25.dp, top = 25.dp, end = 25.dp),
            textFieldCoordinatesMap = textFieldCoordinatesMap
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                YrText(R.string.auth_by_sms, style = yrStyleMedium(textBlack, 25.sp))
                Row() {
                    YrText(
                        R.string.sms_code_send_to, " ",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleBody(textLight1, 14.4.sp)
                    )
                    YrText(
                        state.phone,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleMedium(textBlack, 15.36.sp)
                    )
                    // The spacer takes the leftover width, which pushes the resend button to the
                    // end of the row.
                    Spacer(modifier = Modifier.weight(1f))

                    // The button is clickable only when the countdown is 0. While the countdown
                    // runs, it shows the counter value instead of the resend label.
                    TextButton(
                        onClick = onReSendClick,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        enabled = counter == 0,
                        shape = MaterialTheme.shapes.small,
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        if (counter == 0) {
                            YrText(
                                R.string.resend,
                                style = yrStyleMedium(colorBlueMedium, 15.36.sp)
                            )
                        } else {
                            YrText(
                                R.string.re_send_time,
                                counter.toString(),
                                style = yrStyleBody(textLight1, 14.4.sp)
                            )
                        }
                    }
                }
                //验证码输入框
                Spacer(modifier = Modifier.height(10.dp))
                Row {
                    // The selection is rebuilt at the end of code on each composition. Edits whose
                    // text equals code are not forwarded, so moving only the cursor never reaches
                    // onValueChange, and typing or deleting acts at the end of the spaced text.
                    TextField(
                        value = TextFieldValue(code, selection = TextRange(code.length)),
                        onValueChange = { newValue: TextFieldValue ->
                            if (newValue.text != code) {
                                // 把多余的空格去掉
                                var newText = newValue.text
                                // 先找出实际的diff
                                val actualDiff = code.replaceFirst(newText, "")
                                // replaceFirst removes the first literal match of newText from
                                // code. If exactly one space is left, code was newText plus a
                                // single space, and the last character of newText is dropped. If
                                // newText is not found, actualDiff is the whole of code.
                                if (actualDiff == " ") {
                                    // 把多余的去掉
                                    newText = newText.substring(0, newText.length - 1)
                                }
                                // Only spaces are stripped, and every other character is kept and
                                // spaced out again. For example, typing 3 after "1 2" gives "1
                                // 23", which becomes "1 2 3". Deleting the 3 from "1 2 3" leaves
                                // "1 2 ", which becomes "1 2".
                                val chars = newText
                                    .replace(" ", "")
                                    .toCharArray()
                                var target = ""
                                // Characters are joined with one space between each and none at
                                // the ends, so n characters yield 2n - 1 characters of text. An
                                // empty input yields an empty target.
                                chars.forEachIndexed { index, c ->
                                    target += c
                                    if (index < chars.size - 1) {
                                        target += " "
                                    }
                                }
                                // Each character becomes one slot, so the 11-character cap keeps
                                // exactly six characters, the length of the codes the server sends.
                                // For example, "1234567" spaced out is "1 2 3 4 5 6 7", which is cut
                                // to "1 2 3 4 5 6".
                                if (target.length >= 11) {
                                    target = target.substring(0, 11)
                                }
                                // The reformatted text, possibly empty, is the only value sent up.
                                // The field shows it once the state returns it as code.
                                onValueChange(target)
                            }
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.CenterVertically).onGloballyPositioned {
                                // Each time the field is positioned, this overwrites the previous
                                // bounds stored under the same key.
                                textFieldCoordinatesMap[R.string.label_input_sc] = it.boundsInRoot2()
                            },
                        textStyle = yrStyleTitle(textBlack, 30.72.sp),
                        placeholder = { YrText("****     ****     ****") },
                        trailingIcon = {
                            AnimatedVisibility(
                                visible = code.length > 10,
                                enter = scaleIn(),
                                exit = scaleOut()
                            ) {
                                Box(
                                    modifier = Modifier.size(30.dp),
                                    contentAlignment = Alignment.CenterEnd
                                ) {
                                    // The icon is shown only when the code is complete. Clicking
                                    // it sends an empty string directly to onValueChange, skipping
                                    // the formatting in the field's own handler.
                                    Icon(
                                        painterResource(id = R.drawable.ic_baseline_clear_24), null,
                                        modifier = Modifier
                                            .size(20.dp)
                                            .clip(
                                                CircleShape
                                            )
                                            .clickable { onValueChange("") },
                                        tint = iconThin
                                    )
                                }
                            }

                        },
                        keyboardOptions = KeyboardOptions(
                            keyboardType = KeyboardType.Number,
                            imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(onAny = { if (code.length > 10) onSubmitClick() }),
                        singleLine = true,
                        colors = YrUiTokens.textFieldColorsLogin(),
                    )
                    Spacer(modifier = Modifier.width(20.dp))
                }
                // The error is shown only when it is neither null nor blank. The spacer and the
                // text animate in and out together.
                AnimatedVisibility(visible = !error.isNullOrBlank()) {
                    Spacer(modifier = Modifier.height(8.dp))
                    YrText(error, style = yrStyleBody(colorErr, 13.sp))
                }

                Spacer(modifier = Modifier.height(40.dp))
                // A length above 10 means all six spaced characters are present. Below that, the
                // button resends the code once the countdown is at 0. It is disabled otherwise,
                // matching the enabled condition.
                Button(
                    onClick = {
                        if (code.length > 10) onSubmitClick()
                        else if (counter == 0) onReSendClick()
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = (21.2).dp, end = 37.dp),
                    enabled = code.length > 10 || counter == 0,
                    shape = MaterialTheme.shapes.small,
                    colors = YrUiTokens.buttonColor()
                ) {
                    // When the code is complete, the label comes from com.norvavel.cpp.R rather
                    // than this module's R. Otherwise the button shows the send label, even while
                    // it is disabled during the countdown.
                    YrText(if (code.length > 10) com.norvavel.cpp.R.string.login else R.string.send_sms_code)
                }
            }
        }
    }
}
