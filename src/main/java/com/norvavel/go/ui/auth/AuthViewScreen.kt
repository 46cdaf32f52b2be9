/*
 * Renders the login screen and switches its content by the auth type held in the view model: a
 * blank screen during one-tap login, SMS binding after WeChat, an organisation picker or
 * organisation SMS form, or the default SMS form. AuthViewScreen collects the model's state flows
 * and shows the loading dialog and one-shot toasts from them. It also colours the system bars to
 * match the current type. OtherLoginType reports each icon tap as a resource id, and
 * AuthViewScreen's onOtherLoginClick maps those ids back to type changes or the WeChat callback.
 * The agreement checkbox state in model.agreeCheck is shared by AnnotatedAgreementText and by
 * every action that requires consent.
 */
package com.norvavel.go.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ripple
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavel.cpp.lib.db.login
import com.norvavel.go.R
import com.norvavel.go.repo.remote.entities.SmsType
import com.norvavel.go.ui.auth.org.OrgViewUi
import com.norvavel.go.ui.auth.sms.SmsBindingUi
import com.norvavel.go.ui.auth.sms.SmsCodeUi
import com.norvavel.go.ui.auth.viewmodel.AuthViewModel
import com.norvavel.go.ui.auth.viewmodel.AuthViewState
import com.norvavel.go.ui.base.WebActivity
import com.norvavel.go.ui.compose.YrDialogLoading
import com.norvavel.go.ui.compose.toast
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBlue
import com.norvavel.go.ui.theme.colorBlueThin2
import com.norvavel.go.ui.theme.colorBorder
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.colorLine
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textLight1
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import kotlinx.coroutines.launch

@Composable
fun AuthViewScreen(
    model: AuthViewModel = hiltViewModel(),
    onWxClick: () -> Unit = {},
) {
    // Destructures the view model's own agreeCheck holder into its value and setter, so toggling
    // the checkbox writes straight into model.agreeCheck, which agreeCheckClick reads later.
    val (checked, setChecked) = remember { model.agreeCheck }
    // This flow needs an explicit initial value, so a default AuthViewState is shown until the
    // first emission arrives.
    val authState by model.state.collectAsStateWithLifecycle(initialValue = AuthViewState())
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // 显示加载对话框
    if (uiState.dialog) {
        // Shown for as long as the view model keeps the dialog flag set; it is cleared there, not
        // here.
        YrDialogLoading()
    }

    // 处理 Toast 消息
    uiState.toast?.let { message -> LaunchedEffect(message) {
        // A blank message shows nothing but still reaches clearMessage below. That way an empty
        // entry is consumed rather than left pending.
        if (message.message.isNotBlank()) {
            context.toast(message.message)
        }
        // Clearing by id after showing lets the effect, keyed on the message object, run only once
        // per message even across recompositions.
        model.clearMessage(message.id)
    } }

    // 协议检查点击回调
    val agreeCheckClick = {
        if (!model.agreeCheck.value) {
            // Warns when the box is unchecked; the lambda then returns the current flag, so
            // callers continue only on true.
            context.toast("请先阅读并同意协议")
        }
        model.agreeCheck.value
    }

    // 快速登录监听器
    val quickAuthImpl = AuthViewScreenQuickAuthListener(agreeCheckClick, onWxClick, model, context);

    // 快速登录回调
    val quickAuth = { model.startQuickLogin(quickAuthImpl) }

    // 其他登录方式点击回调
    // region ---------- onOtherLoginClick 分发 ----------
    val onOtherLoginClick = { resId: Int ->
        when {
            // Each branch matches a resource id sent by OtherLoginType, drawable or string, as a
            // plain Int. Ids matching no branch do nothing.
            resId == R.drawable.wechat -> {
                if (agreeCheckClick()) onWxClick()
            }

            // Switching to SMS login does not check the agreement; that check happens later in the
            // SMS form.
            resId == R.drawable.mobile_sms -> {
                model.setType(AuthTypeSms)
            }

            // The register/login text button sends a string resource id, which opens the
            // organisation flow only after agreement.
            resId == R.string.rt_register_login -> {
                if (agreeCheckClick()) model.setType(AuthOrg)
            }

            // Any of the three operator icons switches to one-tap login. The effect keyed on the
            // type below then starts quick login, so agreement is checked by the listener rather
            // than here.
            resId == R.drawable.china_telecom || resId == R.drawable.china_mobile || resId == R.drawable.china_unicom ->
                model.setType(AuthTypeOCL)
        }
        Unit
    }
    // endregion
    val view = LocalView.current
    // Scope tied to the screen, so the bar-colour coroutine below runs in it rather than in the
    // effect's own scope.
    val coroutineScope = rememberCoroutineScope()
    // Recomputed only when the type changes: the organisation flow uses colorDivision, every other
    // type white.
    val backgroundColor = remember(authState.type) {
        when (authState.type) {
            is AuthOrg -> colorDivision
            else -> white
        }
    }
    // Re-runs whenever the colour changes, keeping the status and navigation bars in step with the
    // background passed to OrgViewUi.
    LaunchedEffect(backgroundColor) {
        coroutineScope.launch {
            setStatusAndNavigationBarColors(view, backgroundColor)
        }
    }
    // 一键登录类型且未登录时自动调用快速登录
    LaunchedEffect(authState.type) {
        // Keyed on type, so this fires once each time the type becomes OCL, not on every
        // recomposition. It is skipped when mmkv.login reports a stored login.
        if (authState.type is AuthTypeOCL && !model.mmkv.login) {
            // Starts quick login with the listener built above, which receives the agreement check
            // and the WeChat callback.
            quickAuth()
        }
    }

    // region ---------- 根据 type 渲染不同内容 ----------
    val orgId by model.orgId.collectAsStateWithLifecycle()
    // The smart-cast branches depend on the type's class. The default SMS form covers AuthTypeSms,
    // AuthTypeDefault and any other type.
    when (authState.type) {
        is AuthTypeOCL -> {} // 快速登录过程中无额外 UI

        is AuthTypeWechat -> SmsBindingUi(
            vm = model,
            type = SmsType.SMS_VERIFY,
            checked = checked,
            onLoginBySms = { phone, code ->
                model.loginByWx(model.wxAuthId!!, phone, code.toInt())
            },
        )

        is AuthOrg -> {
            // Until an organisation id is chosen, the picker is shown. Once orgId is non-blank,
            // the same branch switches to the organisation SMS form without a type change.
            if (orgId.isNullOrBlank()) {
                OrgViewUi(
                    model = model,
                    onBackClick = { model.onBackType() },
                    backgroundColor = backgroundColor,
                )
            } else {
                // Uses the YR_ORG SMS type. The form's code must parse as an Int, and orgId is
                // non-null here because of the check above.
                SmsCodeUi(
                    vm = model,
                    state = authState,
                    type = SmsType.YR_ORG,
                    checked = checked,
                    onCheckedChange = setChecked,
                    onLoginBySms = { phone, code ->
                        model.loginByOrg(orgId!!, phone, code.toInt())
                    },
                    onOtherLoginClick = onOtherLoginClick,
                )
            }
        }

        else -> SmsCodeUi(
            vm = model,
            state = authState,
            checked = checked,
            onCheckedChange = setChecked,
            onLoginBySms = { phone, code ->
                model.loginBySms(phone, code.toInt())
            },
            onOtherLoginClick = onOtherLoginClick,
        )
    }
}
// endregion

// region ---------- 协议文本 ----------
@Composable
fun AnnotatedAgreementText(
    checked: Boolean = false,
    onCheckedChange: (Boolean) -> Unit = {}
) {
    // The protocol title from resources serves as both the visible link text and the annotation
    // payload.
    val protocol = stringResource(id = R.string.yr_privacy)
    val text = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = textBlack,
                fontSize = 11.52.sp,
                fontWeight = FontWeight.Normal
            )
        ) {
            append("我已经阅读并同意")
            // Only text appended between push and pop carries the tag, so the lead-in phrase is
            // not clickable and the bracketed title is.
            pushStringAnnotation(tag = "yr_privacy", annotation = protocol)
            withStyle(SpanStyle(color = colorBlueThin2)) { append("《$protocol》") }
            // Closes the annotation range; without it the tag would stay open over any later
            // appended text.
            pop()
        }
    }
    val context = LocalContext.current
    // The checkbox and the text overlap in one Box. The 25dp start padding on the text clears the
    // 19.2dp checkbox.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Checkbox(
            checked = checked,
            onCheckedChange = onCheckedChange,
            modifier = Modifier
                .padding(top = 2.dp)
                .size(size = 19.2.dp),
            colors = CheckboxDefaults.colors(
                checkedColor = colorBlue,
                uncheckedColor = colorBorder
            )
        )
        // The tap offset is a character index. Querying the range [offset, offset] returns the
        // annotation covering that character, so taps outside the title find none and do nothing.
        ClickableText(
            text = text,
            modifier = Modifier.padding(start = 25.dp),
            onClick = { offset ->
                text.getStringAnnotations("yr_privacy", offset, offset).firstOrNull()
                    ?.let { annotation ->
                        WebActivity.launch(
                            context = context,
                            title = annotation.item,
                            url = context.getString(R.string.yr_privacy_url)
                        )
                    }
            }
        )
    }
}
// endregion

// region ---------- 其他登录方式图标区 ----------
@Composable
fun OtherLoginType(
    modifier: Modifier = Modifier,
    type: AuthType = AuthTypeDefault,
    operatorType: String = "",
    onOtherLoginClick: (Int) -> Unit
) {
    // Maps the three operator names to their icons. Empty or unrecognised names give 0, which
    // hides the operator button; for example "" yields 0 and no icon.
    val operatorTypeIcon: Int = when (operatorType) {
        "电信" -> R.drawable.china_telecom
        "移动" -> R.drawable.china_mobile
        "联通" -> R.drawable.china_unicom
        else -> 0
    }
    // 垂直排列：上面分割线 + 图标行 + 文本按钮
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 分割线
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
        ) {
            // Left rule of the divider; it is 0.5dp tall and centred vertically against the label
            // between the rules.
            Spacer(
                modifier = Modifier
                    .width(36.dp)
                    .height(0.5.dp)
                    .align(Alignment.CenterVertically)
                    .background(colorLine)
            )
            Spacer(modifier = Modifier.width(5.dp))
            YrText(
                id = R.string.other_login_type,
                style = yrStyleBody(color = textLight1, fontSize = 12.5.sp)
            )
            Spacer(modifier = Modifier.width(5.dp))
            // Right rule, matching the left one so the label sits centred between two 36dp lines.
            Spacer(
                modifier = Modifier
                    .width(36.dp)
                    .height(0.5.dp)
                    .align(Alignment.CenterVertically)
                    .background(colorLine)
            )
        }

        // 登陆方式按钮
        Row(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 4.dp, bottom = 4.dp),
        ) {
            // The operator button shows only when an icon was mapped and the screen is not already
            // in one-tap mode. Tapping it there would just re-select the current type.
            if (operatorTypeIcon != 0 && type != AuthTypeOCL) {
                Box(
                    modifier = Modifier
                        .padding(horizontal = 17.dp)
                        .padding(top = 8.dp)
                        .size(size = 44.dp)
                        .padding()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false, radius = 30.dp),
                            enabled = true,
                            onClick = remember(onOtherLoginClick, operatorTypeIcon) {
                                {
                                    // Sends the operator's drawable id, which AuthViewScreen
                                    // treats as a request for one-tap login.
                                    onOtherLoginClick(operatorTypeIcon)
                                }
                            }
                        ),
                    contentAlignment = Alignment.TopStart
                ) {
                    // 图标
                    Column(modifier = Modifier.align(Alignment.Center)) {
                        Image(
                            modifier = Modifier.align(Alignment.CenterHorizontally),
                            painter = painterResource(id = operatorTypeIcon),
                            contentDescription = null,
                        )
                    }
                }
            }
            // Hidden while SMS is the current type, so the row offers only other methods.
            if (type != AuthTypeSms) Box(
                modifier = Modifier
                    .padding(horizontal = 17.dp)
                    .padding(top = 8.dp)
                    .size(size = 44.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false, radius = 30.dp),
                        enabled = true,
                        onClick = remember(onOtherLoginClick) {
                            {
                                // Sends the SMS drawable id, which the screen maps to AuthTypeSms.
                                onOtherLoginClick(R.drawable.mobile_sms)
                            }
                        }
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // 图标
                Column(modifier = Modifier.align(Alignment.Center)) {
                    Image(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        painter = painterResource(id = R.drawable.mobile_sms),
                        contentDescription = null
                    )
                }
            }
            // Hidden during WeChat binding for the same reason as the SMS button.
            if (type != AuthTypeWechat) Box(
                modifier = Modifier
                    .padding(horizontal = 17.dp)
                    .padding(top = 8.dp)
                    .size(size = 44.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(bounded = false, radius = 30.dp),
                        enabled = true,
                        onClick = remember(onOtherLoginClick) {
                            {
                                // Sends the WeChat drawable id; the screen calls onWxClick only
                                // after agreement passes.
                                onOtherLoginClick(R.drawable.wechat)
                            }
                        }
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                // 图标
                Column(modifier = Modifier.align(Alignment.Center)) {
                    Image(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        painter = painterResource(id = R.drawable.wechat),
                        contentDescription = null,
                    )
                }
            }
        }
        // The text's string id doubles as the click key, matched against
        // R.string.rt_register_login in AuthViewScreen's dispatch.
        val r = R.string.rt_register_login
        YrText(
            id = r,
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .clip(RoundedCornerShape(size = 5.dp))
                .clickable(onClick = remember(onOtherLoginClick) { { onOtherLoginClick(r) } })
                .padding(horizontal = 4.dp),
            style = yrStyleBody(color = textLight1, fontSize = 13.5.sp)
        )
    }
}
// endregion
