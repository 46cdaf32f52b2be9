/*
 * Shows a screen where the user types an organization security code, checks it through
 * AuthViewModel, and then confirms the organization that was found. The text lives in local
 * Compose state, while the error, organization name and organization id come from the view model's
 * orgState flow. Every edit resets that state, so a stale result is never confirmed for new text.
 * The "next" button and the keyboard Done action share one handler: the first press asks the view
 * model to check the code, and a later press, once an id is present, publishes that id through
 * model.orgId.
 */
package com.norvavel.go.ui.auth.org

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Button
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.norvavel.go.R
import com.norvavel.go.ui.auth.viewmodel.AuthViewModel
import com.norvavel.go.ui.auth.viewmodel.OrgViewState
import com.norvavel.go.ui.compose.BackPressHandler
import com.norvavel.go.ui.compose.HideKeyboardBox
import com.norvavel.go.ui.compose.YrScaffold
import com.norvavel.go.ui.compose.boundsInRoot2
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.iconRed
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textLight1
import com.norvavel.go.ui.theme.transparent
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium

@Composable
fun OrgViewUi(
    model: AuthViewModel = hiltViewModel(),
    onBackClick: () -> Unit = {},
    backgroundColor: Color = colorDivision,
) {
    // The code is kept only in this composable and is remembered across recompositions; the view
    // model sees it only when the check runs.
    val codeTxt = remember { mutableStateOf("") }
    // Keyed on Unit, so this runs once when the screen enters composition and not on
    // recomposition, clearing any state left over from an earlier visit.
    LaunchedEffect(key1 = Unit) {
        model.orgState.tryEmit(OrgViewState())
        model.orgId.tryEmit(null)
    }
    // Filled by the onGloballyPositioned callback below with the text field's root bounds, keyed
    // by a string resource id, and handed to HideKeyboardBox.
    val map = remember { mutableStateMapOf<Int, Rect>() }
    val orgState = model.orgState.collectAsStateWithLifecycle()
    BackPressHandler(onBack = onBackClick)
    YrScaffold(
        onBackClick = onBackClick,
        backgroundColor = backgroundColor,
        title = { YrText(text = "") }) {
        HideKeyboardBox(Modifier.fillMaxSize(), textFieldCoordinatesMap = map) {
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(it)
                    .padding(horizontal = 15.36.dp)
            ) {
                YrText(
                    text = "请填机构安全码",
                    style = yrStyleMedium(
                        color = textBlack,
                        fontSize = 17.28.sp
                    )
                )
                TextField(
                    value = codeText(codeTxt),
                    onValueChange = { new ->
                        if (new.length <= 16) {
                            setCodeText(codeTxt, new)
                            // Replacing the state with a default OrgViewState after each accepted
                            // edit removes any result that belonged to the previous text, so the
                            // next press runs a new check instead of confirming an old id.
                            model.orgState.tryEmit(OrgViewState())
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 25.dp)
                        .height(54.dp)
                        .clip(shape = RoundedCornerShape(4.dp))
                        .border(
                            0.4.dp,
                            if (orgViewState(orgState).error.isNullOrBlank()) white else iconRed,
                            RoundedCornerShape(4.dp)
                        ).onGloballyPositioned { map[R.string.rt_org_secret] = it.boundsInRoot2() },
                    textStyle = TextStyle(
                        textAlign = TextAlign.End
                    ),
                    placeholder = { YrText(text = "") },
                    leadingIcon = { YrText(text = "") },
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.None,
                        autoCorrect = true,
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            onNextClick(model, orgState, codeTxt)
                        }
                    ),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = textLight1,
                        unfocusedTextColor = textLight1,
                        focusedContainerColor = white,
                        unfocusedContainerColor = white,
                        focusedIndicatorColor = transparent,
                        unfocusedIndicatorColor = transparent,
                    )
                )
                // Shown only while the state carries a non-blank error; the field border turns
                // iconRed under the same condition.
                AnimatedVisibility(visible = !orgViewState(orgState).error.isNullOrBlank()) {
                    YrText(
                        text = orgViewState(orgState).error,
                        modifier = Modifier.padding(vertical = 9.6.dp),
                        style = yrStyleMedium(
                            color = iconRed,
                            fontSize = 13.44.sp
                        )
                    )
                }
                // The organization name row appears only after the state holds a non-blank name,
                // which the handler at the end of the file leaves to checkOrg.
                AnimatedVisibility(visible = !orgViewState(orgState).orgName.isNullOrBlank()) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 7.68.dp)
                            .height(54.dp)
                            .clip(shape = RoundedCornerShape(4.dp))
                            .background(white, shape = RoundedCornerShape(4.dp))
                            .padding(horizontal = 15.36.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        YrText(
                            text = "机构名称",
                            style = yrStyleBody(color = textBlack)
                        )
                        YrText(
                            text = orgViewState(orgState).orgName,
                            modifier = Modifier.align(Alignment.CenterEnd),
                            style = yrStyleBody(color = textLight1)
                        )
                    }
                }
                // The weighted spacer takes the leftover height, which pushes the button to the
                // bottom of the column.
                Spacer(modifier = Modifier.weight(1f))
                // The same handler is wired to the keyboard Done action, but that path skips the
                // length check below, so Done can call checkOrg with fewer than three characters.
                Button(onClick = {
                    onNextClick(model, orgState, codeTxt)
                },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 56.dp)
                        .height(46.1.dp),
                    enabled = codeText(codeTxt).length >= 3,
                    shape = MaterialTheme.shapes.small,
                    colors = YrUiTokens.buttonColor()
                ) {
                    YrText(
                        text = "下一步",
                        style = yrStyleMedium(
                            color = white,
                            fontSize = 17.28.sp
                        ),
                    )
                }
            }
        }
    }
}

/**
 * A thin inline accessor pair over the remembered state, so reads and writes of the code go
 * through one place.
 */
private inline fun codeText(v: MutableState<String>) = v.value
private inline fun setCodeText(v: MutableState<String>, x: String) {
    v.value = x
}

/**
 * Chooses the action from the current state: with no organization id yet it checks the typed code,
 * and once an id exists it emits that id. A typical flow is: type the code, press once to check,
 * then press again to confirm. The result of tryEmit is ignored, so if an emit is refused nothing
 * is retried here.
 */
private inline fun onNextClick(
    model: AuthViewModel,
    v: State<OrgViewState>,
    codeTxt: MutableState<String>
) {
    // A null or blank id both count as "not checked yet".
    if (orgViewState(v).orgId.isNullOrBlank()) {
        model.checkOrg(codeText(codeTxt))
    } else {
        model.orgId.tryEmit(orgViewState(v).orgId)
    }
}

/**
 * Reads the collected value at call time, so each caller in the composable sees the latest emitted
 * OrgViewState.
 */
private inline fun orgViewState(v: State<OrgViewState>): OrgViewState {
    return v.value
}
