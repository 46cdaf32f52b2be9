/*
 * Wraps the GenAuthnHelper one-click login SDK. It builds a custom auth page from an inflated
 * layout and a theme config, then starts SDK requests with appid and appkey. Button presses on
 * that page reach the caller through ViewClickListener, as resource ids. SDK results are published
 * through operatorType and operatorToken. The checked state mirrors the privacy checkbox and
 * decides whether the login button's completion is acted on.
 */
package com.norvavel.go.ui.auth.ocl

import android.app.AlertDialog
import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.toArgb
import com.cmic.gen.sdk.auth.GenAuthnHelper
import com.cmic.gen.sdk.view.GenAuthThemeConfig
import com.cmic.gen.sdk.view.GenLoginClickListener
import com.norvavel.cpp.lib.extend.rippleOval
import com.norvavel.cpp.lib.extend.rippleRect
import com.norvavel.go.R
import com.norvavel.go.ui.theme.colorBlueThin2
import com.norvavel.go.ui.theme.textBlack
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject

/**
 * The injected Application supplies the SDK instance, inflates the layout and resolves strings.
 */
class QuickRepo @Inject constructor(val application: Application) {

    val appid: String = "YOUR_APP_ID"

    val appkey: String = "YOUR_APP_KEY"

    /**
     * Assigned once in init, and every method uses this same instance.
     */
    val mAuthnHelper: GenAuthnHelper

    /**
     * Replaced by a new builder on each initSdk call.
     */
    var themeConfigBuilder: GenAuthThemeConfig.Builder? = null

    /**
     * Set only by loginAuth, so clicks before that are dropped by the safe calls.
     */
    var clickListener: ViewClickListener? = null

    /**
     * Written by the SDK's checkbox listener and read by the login-complete callback;
     * setPrivacyState reads it only when the config is built.
     */
    val checked = mutableStateOf(false)

    /**
     * Stays empty until getPhoneInfo receives resultCode 103000.
     */
    val operatorType = MutableStateFlow("")

    val operatorToken = MutableStateFlow("")

    init {
        mAuthnHelper = GenAuthnHelper.getInstance(application)
        // This minimal config applies until initSdk sets the full one.
        mAuthnHelper.setAuthThemeConfig(GenAuthThemeConfig.Builder().setWindowBottom(1).build())
    }

    fun initSdk() {
        // It is inflated without a parent, so the builder chain below sets its layout params
        // explicitly.
        val landAuthView = LayoutInflater.from(application).inflate(R.layout.empty_layout, null, false)
        // Each `!!` lookup throws if the layout lacks that id.
        landAuthView.findViewById<View>(R.id.tvChangePhone)!!.apply {
            rippleOval()
            setOnClickListener {
                clickListener?.onClick(R.drawable.mobile_sms)
                // After reporting the choice, the SDK page is closed; the WeChat and vRt handlers
                // leave it open.
                mAuthnHelper.quitAuthActivity()
            }
        }
        // This reports the same id as tvChangePhone, so the listener cannot tell the two apart.
        landAuthView.findViewById<View>(R.id.vSms)!!.apply {
            rippleOval()
            setOnClickListener {
                clickListener?.onClick(R.drawable.mobile_sms)
                mAuthnHelper.quitAuthActivity()
            }
        }
        landAuthView.findViewById<View>(R.id.vWechat)!!.apply {
            rippleOval()
            setOnClickListener {
                clickListener?.onClick(R.drawable.wechat)
            }
        }
        landAuthView.findViewById<View>(R.id.vRt)!!.apply {
            rippleRect()
            setOnClickListener {
                clickListener?.onClick(R.string.rt_register_login)
            }
        }

        // Resource ids double as event codes for the listener: the chevron for back, china_mobile
        // for login.
        themeConfigBuilder = GenAuthThemeConfig.Builder().setAuthPageActIn("in_activity", "out_activity")
            .setAuthPageActOut("in_activity", "out_activity")
            .apply { landAuthView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }.setAuthContentView(landAuthView)
            .setFitsSystemWindows(true).setStatusBar(-1, true)
            .setClauseLayoutResID(R.layout.title_layout, "returnId")
            .setNumberSize(25, true)
            .setNumberColor(textBlack.toArgb())
            .setNumberOffsetX(57)
            .setNumFieldOffsetY(268)
            .setLogBtnTextColor(-0x1)
            .setLogBtnImgPath("umcsdk_login_btn_bg")
            .setLogBtnText(" ", -0x1, 15, false)
            .setLogBtnOffsetY(328)
            .setLogBtn(-0x1, 46)
            .setLogBtnMargin(46, 46)
            .setCheckTipText("")
            .setGenBackPressedListener {
                clickListener?.onClick(R.drawable.ic_baseline_chevron_left_24)
            }
            .setLogBtnClickListener(object : GenLoginClickListener {
                override fun onLoginClickStart(context: Context?, jsonObject: JSONObject?) {/*ignore*/
                }

                override fun onLoginClickComplete(context: Context, jsonObject: JSONObject?) {
                    // If the box is unchecked this does nothing; if checked it shows a waiting
                    // dialog and reports china_mobile.
                    if (checked.value) {
                        AlertDialog.Builder(context).setMessage(R.string.waiting).show()
                        clickListener?.onClick(R.drawable.china_mobile)
                    }
                }

            })
            .setGenCheckedChangeListener { isChecked ->
                checked.value = isChecked
            }
            .setCheckedImgPath("ic_check_image")
            .setUncheckedImgPath("ic_uncheck_image")
            .setCheckBoxImgPath("ic_check_image", "ic_uncheck_image", 21, 21)
            .setPrivacyState(checked.value)
            .setPrivacyAlignment(
                "我已阅读并同意${application.getString(R.string.yr_privacy)}、\$\$运营商条款\$\$", application.getString(R.string.yr_privacy), application.getString(R.string.yr_privacy_url), null, null, null, null, null, null
            )
            .setPrivacyAlertView(true)
            .setPrivacyText(12, textBlack.toArgb(), colorBlueThin2.toArgb(), false, false)
            .setPrivacyMargin(46, 46)
            .setPrivacyOffsetY(398)
            .setCheckBoxLocation(0)
            .setAppLanguageType(0)
            .setPrivacyBookSymbol(true)
        // The build must happen before loginAuth opens the page, or the page would use the init
        // config.
        mAuthnHelper.setAuthThemeConfig(themeConfigBuilder!!.build())
    }

    suspend fun getPhoneInfo() {
        mAuthnHelper.getPhoneInfo(appid, appkey) { _, jsonObject ->
            val resultCode = jsonObject.optString("resultCode")
            // Any other resultCode leaves operatorType unchanged.
            if (resultCode == ("103000")) {
                operatorType.tryEmit(jsonObject.optString("operatorType")
                )
            }
        }
    }

    suspend fun loginAuth(listener: ViewClickListener) {
        clickListener = listener
        // initSdk must run after the listener is stored and before loginAuth, so the page's
        // handlers and theme are in place.
        initSdk()
        mAuthnHelper.loginAuth(appid, appkey) { _, jsonObject ->
            val resultCode = jsonObject.optString("resultCode")
            val resultString = jsonObject.optString("resultString")
            val desc = jsonObject.optString("desc")
            val resultDesc = jsonObject.optString("resultDesc")
            val tokenExpiresIn = jsonObject.optString("TokenExpiresIn")
            val scripExpiresIn = jsonObject.optString("scripExpiresIn")
            val phoneTimes = jsonObject.optString("phoneTimes")
            val authType = jsonObject.optString("authType")
            val authTypeDes = jsonObject.optString("authTypeDes")
            val token = jsonObject.optString("token")
            val traceId = jsonObject.optString("traceId")
            // The token is emitted whatever resultCode says; optString yields "" when the key is
            // missing, which resets the flow to empty.
            operatorToken.tryEmit(
                token
            )
        }
    }

    fun mobileAuth() {
        // Neither initSdk nor any flow is involved here; the parsed values stay local to the
        // callback.
        mAuthnHelper.mobileAuth(appid, appkey) { _, jsonObject ->
            val resultCode = jsonObject.optString("resultCode")
            val resultString = jsonObject.optString("resultString")
            val desc = jsonObject.optString("desc")
            val resultDesc = jsonObject.optString("resultDesc")
            val tokenExpiresIn = jsonObject.optString("TokenExpiresIn")
            val scripExpiresIn = jsonObject.optString("scripExpiresIn")
            val phoneTimes = jsonObject.optString("phoneTimes")
            val authType = jsonObject.optString("authType")
            val authTypeDes = jsonObject.optString("authTypeDes")
            val token = jsonObject.optString("token")
            val traceId = jsonObject.optString("traceId")
        }
    }

}
