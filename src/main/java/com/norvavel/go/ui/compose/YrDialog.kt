/*
 * Builds the app's modal dialogs in Compose: yes/no and warning prompts, a patient action prompt,
 * two text-entry dialogs, a firmware-update card and a code message popup. Most functions wrap a
 * platform Dialog around a Surface and pass their arguments straight to a separate content
 * composable that draws the body. YrYesOrNoDialogForConnected and YrYesOrNoDialogForFwSupport
 * instead lay out their whole card inline. Each dialog is visible only while the caller keeps
 * composing it, so closing means the caller stops calling it in response to the callbacks. The
 * only state kept here is local remembered state: the reconnect-hint flag and the edited text.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.norvavel.cpp.R
import com.norvavel.go.repo.remote.entities.rsp.Patient
import com.norvavel.go.ui.device.getObdCodes
import com.norvavel.go.ui.main.viewmodel.FwUpModel
import com.norvavel.go.ui.theme.black
import com.norvavel.go.ui.theme.cardCornerCornerSize
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorThin3
import com.norvavel.go.ui.theme.colorThin4
import com.norvavel.go.ui.theme.elevation
import com.norvavel.go.ui.theme.textBlackDark
import com.norvavel.go.ui.theme.textLight
import com.norvavel.go.ui.theme.textThin
import com.norvavel.go.ui.theme.transparent
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yellow800
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleTitle

/**
 * Shows a fixed 254 dp wide warning card; every text defaults to an empty string, so callers
 * supply all wording.
 */
@Composable
fun YrWarnDialog(
    title: String = "",
    text: String = "",
    okText: String = "",
    cancelText: String = "",
    onDismissRequest: () -> Unit,
    onOkClick: () -> Unit,
    onCancelClick: () -> Unit = {},
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Surface(
            modifier = Modifier.width(254.dp),
            shape = RoundedCornerShape(4.dp),
            elevation = 4.dp
        ) {
            // The content call returns a value that is invoked at once with no arguments; that
            // second call is what places the body inside the Surface.
            YrWarnDialogContent(title, text, onCancelClick, onOkClick, cancelText, okText)()
        }
    }
}

/**
 * Yes/no dialog whose button labels default to the ok and cancel string resources; the defaults
 * are resolved in the caller's composition.
 */
@Composable
fun YrYesOrNoDialogIos(
    title: String = "",
    text: String = "",
    okText: String = stringResource(id = R.string.ok),
    cancelText: String = stringResource(id = R.string.cancel),
    onDismissRequest: () -> Unit,
    onOkClick: () -> Unit,
    onCancelClick: () -> Unit = {},
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Surface(
            shape = RoundedCornerShape(6.dp),
            elevation = 4.dp
        ) {
            // As in YrWarnDialog, the value returned by the content call is invoked immediately.
            YrYesOrNoDialogIosContent(title, text, onCancelClick, onOkClick, cancelText, okText)()
        }
    }
}

/**
 * Single-button dialog with a larger 15 dp corner radius; it has no cancel callback, so back press
 * and outside taps reach only onDismissRequest.
 */
@Composable
fun YrYesDialogIos(
    title: String = "",
    text: String = "",
    okText: String = stringResource(id = R.string.ok),
    onDismissRequest: () -> Unit,
    onOkClick: () -> Unit,
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Surface(
            shape = RoundedCornerShape(15.dp),
            elevation = 4.dp
        ) {
            // Called directly; unlike the dialogs above, its result is not invoked afterwards.
            YrYesDialogIosContent(title, text, onOkClick, okText)
        }
    }
}

/**
 * Same parameters and surface as YrYesOrNoDialogIos, but delegates to YrYesOrNoDialogContent and
 * calls it directly.
 */
@Composable
fun YrYesOrNoDialog(
    title: String = "",
    text: String = "",
    okText: String = stringResource(id = R.string.ok),
    cancelText: String = stringResource(id = R.string.cancel),
    onDismissRequest: () -> Unit,
    onOkClick: () -> Unit,
    onCancelClick: () -> Unit = {}
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Surface(
            shape = RoundedCornerShape(6.dp),
            elevation = 4.dp
        ) {
            YrYesOrNoDialogContent(title, text, onCancelClick, onOkClick, cancelText, okText)
        }
    }
}

/**
 * Confirmation card whose cancel button never reaches the caller. The first tap on cancel only
 * shows an extra hint and removes that button, so onOkClick is the one action reported back.
 */
@Composable
fun YrYesOrNoDialogForConnected(
    title: String = "",
    text: String = "",
    okText: String = stringResource(id = R.string.ok),
    cancelText: String = stringResource(id = R.string.cancel),
    onDismissRequest: () -> Unit,
    onOkClick: () -> Unit,
) {
    // Starts false on each entry into composition; nothing here sets it back to false, so once the
    // hint is shown it stays until the dialog leaves composition.
    val doubt = remember { mutableStateOf(false) }
    // Back press and outside taps are both disabled, so onDismissRequest has no trigger in this
    // dialog. usePlatformDefaultWidth = false lets the fixed 309 dp width below apply instead of
    // the platform dialog width.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // The Box clamps the card to 156–230 dp tall, so title, text, hint and buttons must fit
        // within 230 dp. The Column wraps its own height, so if content is shorter than 156 dp the
        // rest of the Box stays transparent under the white card.
        Box(
            modifier = Modifier
                .width(309.dp)
                .heightIn(min = 156.dp, max = 230.dp)
                .background(transparent),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth()
                    .background(white, shape = RoundedCornerShape(4.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // isNotBlank also skips whitespace-only strings, so a title of spaces takes no
                // room.
                if (title.isNotBlank()) {
                    YrTitle(
                        title,
                        Modifier
                            .padding(start = 18.dp, top = 18.dp, end = 18.dp),
                        yrStyleTitle(textBlackDark, 17.sp)
                    )
                }
                if (text.isNotBlank()) {
                    YrText(
                        text,
                        Modifier.padding(start = 14.dp, top = 10.dp, end = 14.dp),
                        yrStyleBody(textLight, 13.sp),
                        TextAlign.Center
                    )
                }
                // A fixed multi-line message with hard-coded line breaks, shown only after cancel
                // was tapped.
                if (doubt.value) {
                    YrText(
                        "若上述手机尾号未连接，请通知该用户重\n新连接，然后正常断开连接，请勿通过\nApp后台退出方式断开蓝牙连接，即可正\n常连接使用。",
                        Modifier.padding(start = 14.dp, top = 10.dp, end = 14.dp),
                        yrStyleBody(textLight, 13.sp),
                        TextAlign.Center
                    )
                }
                Spacer(modifier = Modifier.height(14.dp))
                // The Row holds weighted buttons, so it takes the full width left after padding:
                // 309 dp minus 2 × 20 dp = 269 dp.
                Row(
                    modifier = Modifier
                        .height(38.dp)
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Cancel reveals the reconnect hint instead of closing the dialog
                    if (!doubt.value) {
                        // Weight 0.8 of a 2.0 total gives cancel 40% of the row (about 107.6 dp)
                        // and OK 60% (about 161.4 dp). After this button is removed, OK is the
                        // only weighted child and fills all 269 dp.
                        Button(
                            onClick = { doubt.value = true },
                            modifier = Modifier
                                .fillMaxHeight()
                                .weight(.8f)
                                .padding(end = 6.dp),
                            shape = RoundedCornerShape(4.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = colorThin4,
                                contentColor = black,
                                disabledContainerColor = colorThin3,
                                disabledContentColor = textThin
                            ),
                            contentPadding = PaddingValues(0.dp)
                        ) {
                            YrYesOrNoDialogForConnectedCancelText(cancelText)
                        }
                    }
                    // Uses an 8 dp corner radius, unlike the 4 dp cancel button beside it.
                    Button(
                        onClick = onOkClick,
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1.2f)
                            .padding(start = 6.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = YrUiTokens.buttonColor(),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        YrYesOrNoDialogForConnectedOkText(okText)
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

/**
 * Firmware-support prompt with the same 309 dp card and 156–230 dp bounds as
 * YrYesOrNoDialogForConnected. Here cancel is routed to onDismissRequest, which is that callback's
 * only trigger because back and outside dismissal are disabled.
 */
@Composable
fun YrYesOrNoDialogForFwSupport(
    title: String = "",
    text: String = "",
    okText: String = stringResource(id = R.string.ok),
    cancelText: String = stringResource(id = R.string.cancel),
    onDismissRequest: () -> Unit,
    onOkClick: () -> Unit,
) {
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Box(
            modifier = Modifier
                .width(309.dp)
                .heightIn(min = 156.dp, max = 230.dp)
                .background(transparent),
            contentAlignment = Alignment.TopStart
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentWidth()
                    .background(white, shape = RoundedCornerShape(4.dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                if (title.isNotBlank()) {
                    // The title row puts a yellow-tinted error icon before the title; the icon has
                    // no content description, so screen readers skip it.
                    Row(
                        modifier = Modifier
                            .padding(start = 18.dp, top = 18.dp, end = 18.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = com.norvavel.go.R.drawable.icon_base_error),
                            contentDescription = null,
                            colorFilter = ColorFilter.tint(yellow800)
                        )
                        YrTitle(
                            title,
                            Modifier
                                .padding(start = 4.dp),
                            yrStyleTitle(textBlackDark, 16.sp)
                        )
                    }
                }
                if (text.isNotBlank()) {
                    YrText(
                        text,
                        Modifier.padding(start = 14.dp, top = 10.dp, end = 14.dp),
                        yrStyleBody(textLight, 13.sp),
                        TextAlign.Center,
                        lineHeight = 18.sp
                    )
                }
                Spacer(modifier = Modifier.height(14.dp))
                Row(
                    modifier = Modifier
                        .height(38.dp)
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Weights 0.6 and 1.2 split the 269 dp row one third to two thirds: about 89.7
                    // dp for cancel and 179.3 dp for OK, each less 6 dp of inner padding.
                    Button(
                        onClick = { onDismissRequest() },
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(0.6f)
                            .padding(end = 6.dp),
                        shape = RoundedCornerShape(4.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = colorThin4,
                            contentColor = black,
                            disabledContainerColor = colorThin3,
                            disabledContentColor = textThin
                        ),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        YrYesOrNoDialogForFwSupportCancelText(cancelText)
                    }
                    Button(
                        onClick = onOkClick,
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1.2f)
                            .padding(start = 6.dp),
                        shape = RoundedCornerShape(4.dp),
                        colors = YrUiTokens.buttonColor(),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        // The OK label is built by a call whose result is then invoked inside a
                        // with block, which is the same immediate invocation as in the other
                        // dialogs.
                        with(YrYesOrNoDialogForFwSupportOkText(okText)) { invoke() }
                    }
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

/**
 * Prompt for acting on a Patient; onOptClick carries the confirmed action and okTextColor lets
 * callers recolor the confirm label, for example for a delete.
 */
@Composable
fun YrDeleteOrSwitchPatientDialog(
    title: String,
    patient: Patient,
    okText: String = stringResource(id = R.string.ok),
    okTextColor: Color = colorBlueMedium,
    onDismissRequest: () -> Unit,
    onOptClick: () -> Unit,
    onCancelClick: () -> Unit = {}
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Surface(
            shape = RoundedCornerShape(6.dp),
            elevation = 4.dp
        ) {
            // Everything, including the patient and both callbacks, goes to the content
            // composable, whose result is invoked immediately.
            YrDeleteOrSwitchPatientContent(
                title,
                patient,
                onOptClick,
                onCancelClick,
                okText,
                okTextColor
            )()
        }
    }
}


/**
 * Text-entry dialog that reports through onClick with a nullable String. label is accepted but not
 * passed to the content.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TxtValueEdit(
    title: String,
    label: String,
    value: String = "",
    toast: String,
    onClick: (String?) -> Unit
) {
    val context = LocalContext.current
    // Seeded from value only on first composition; later changes to value do not reset text the
    // user has already edited.
    val txt = remember { mutableStateOf(value) }
    // The dismiss callback is empty, so back press and outside taps do nothing and the dialog
    // stays until the caller stops composing it.
    Dialog(onDismissRequest = {}) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(cardCornerCornerSize),
            color = white,
            elevation = elevation
        ) {
            // The current Context and the toast text go to the content along with the shared txt
            // state, which the content reads and updates.
            TxtValueEditContent(title, txt, onClick, context, toast)()
        }
    }
}

/**
 * Same as TxtValueEdit, plus configurable cancel and ok labels, and the label is forwarded.
 */
@Composable
fun TxtValueEditIos(
    title: String,
    label: String,
    value: String = "",
    toast: String,
    cancelTxt: String = stringResource(id = R.string.cancel),
    okTxt: String = stringResource(id = R.string.ok),
    onClick: (String?) -> Unit
) {
    val context = LocalContext.current
    val txt = remember { mutableStateOf(value) }
    Dialog(onDismissRequest = {}) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(cardCornerCornerSize),
            color = white,
            elevation = elevation
        ) {
            // Passes both the editable txt state and the original value, so the content has the
            // starting text as well as the current edit.
            TxtValueEditIosContent(title, txt, label, onClick, cancelTxt, value, context, toast, okTxt)()
        }
    }
}

/**
 * Firmware-update card whose background brush depends on fwUpState.isFailed. Back and outside
 * dismissal are off, so only the content's OK action reaches the caller.
 */
@Composable
fun FwUpDialog(
    fwUpState: FwUpModel,
    onDismissRequest: () -> Unit,
    onOkClick: () -> Unit,
) {
    // The failed state uses one color as a horizontal gradient from 80% to full alpha; any other
    // state uses a two-color gradient. The brush is handed to the content to paint, not applied to
    // the Surface.
    val brush = if (fwUpState.isFailed) Brush.horizontalGradient(
        0.0f to Color(0xFFFF1111).copy(alpha = 0.8f),
        1f to Color(0xFFFF1111),
    ) else Brush.horizontalGradient(
        0f to Color(0xFF3F98D6),
        1f to Color(0xFF4B5CC4),
    )

    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // The transparent Surface color keeps the Surface from covering the brush-painted content;
        // size is fixed at 307 dp wide and 170–216 dp tall.
        Surface(
            modifier = Modifier
                .width(307.dp)
                .heightIn(min = 170.dp, max = 216.dp)
                .background(transparent),
            color = transparent,
            elevation = 4.dp
        ) {
            FwUpDialogContent(fwUpState, brush, onOkClick)
        }
    }
}

/**
 * Shows the first code from getObdCodes in a full-screen popup rather than a Dialog.
 */
@Composable
fun OdbMsgDialog(
    odb: Array<Int>,
    onDismissRequest: () -> Unit,
    onOkClick: () -> Unit,
    onCancelClick: () -> Unit = {}
) {
    // Keyed by odb.toList() because arrays compare by identity while lists compare by content, so
    // a new array with equal values does not recompute. Only the first result is kept: codes [12,
    // 7] become [12], and no codes give an empty list.
    val odbs = remember(odb.toList()) {
        getObdCodes(odb).firstOrNull()?.let { listOf(it) } ?: emptyList<Int>()
    }
    val context = LocalContext.current
    // focusable = true lets the popup take key input, while dismissOnBackPress = false keeps back
    // from closing it, and excludeFromSystemGesture keeps system edge gestures off its area.
    Popup(
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(
            focusable = true,
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            excludeFromSystemGesture = true
        ),
    ) {
        // Fills the popup window with a 10% black scrim and centers the card on it.
        Box(
            Modifier
                .fillMaxSize()
                .background(black.copy(alpha = 0.1f)),
            contentAlignment = Alignment.Center
        ) {
            // The 81.6 dp vertical padding keeps the card at least that far from the top and
            // bottom edges, while wrapContentHeight lets it shrink to its content.
            Surface(
                modifier = Modifier
                    .padding(vertical = 81.6f.dp)
                    .wrapContentHeight(),
                shape = RoundedCornerShape(4.dp),
                elevation = 4.dp
            ) {
                YrDialogOdbMsgContent(odbs, context, onCancelClick, onOkClick)
            }
        }
    }
}
