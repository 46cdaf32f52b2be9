/*
 * Drives the app's login flows under Robolectric. Each test launches the app through an AppDriver,
 * feeds it named steps (type, tap, check, sms, press), then checks which activity is on top and
 * what text is shown. One BackendServer serves the whole class; the companion's class hooks start
 * and stop it, so every test uses a phone number of its own. tearDown closes the driver and clears
 * GenAuthnHelper.phoneNumber, the static value the one-tap test sets.
 */
package com.norvavel.go.ui.auth

import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cmic.gen.sdk.auth.GenAuthnHelper
import com.norvavel.cpp.lib.db.login
import com.norvavel.go.MainActivity
import com.norvavel.go.YApp
import com.norvavel.go.run.AppDriver
import com.norvavel.go.ui.me.PatientSelectActivity
import com.norvavel.go.ui.me.PersonalActivity
import com.norvavel.go.wxapi.WXEntryActivity
import com.norvavel.stubs.backend.BackendServer
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mmkv.MMKV
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The login jobs from the app's start (StartActivity, then AuthActivity) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = YApp::class, qualifiers = "w411dp-h891dp")
class LoginTest {
    @get:Rule val compose = createEmptyComposeRule()
    /**
     * Built lazily, on first use inside a test or tearDown, after the rule has been applied rather
     * than when the test instance is constructed.
     */
    private val d by lazy { AppDriver(compose) }

    @After
    fun tearDown() {
        d.close()
        GenAuthnHelper.phoneNumber = null
    }

    /**
     * A substring match over all nodes: it returns false on zero matches and does not fail on
     * several, unlike onNodeWithText(...).assertExists().
     */
    private fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Compares exact classes, so a subclass of the expected activity would fail.
     */
    private fun assertTop(activity: Class<*>) = assertEquals(activity, d.top.javaClass)

    @Test
    fun smsLoginWithTheCodeSentReachesMainActivity() {
        val phone = "13800138002"
        // an account whose profile an earlier session completed, signed out since
        d.storeLogin(phone)
        MMKV.mmkvWithID(d.app.packageName, MMKV.MULTI_PROCESS_MODE).login = false
        d.launch()
        // The agreement box is ticked first; without it the code request only toasts, as the next
        // test shows.
        d.step("check", "")
        d.step("type", "请输入手机号=$phone")
        d.step("tap", "获取验证码")
        d.step("sms", phone)
        d.step("press", "登录")
        // MainActivity opened once, AuthActivity gone
        assertTop(MainActivity::class.java)
        // Only MainActivity may remain on d.stack; any earlier activity still open would make the
        // size 2 or more.
        assertEquals(1, d.stack.size)
    }

    @Test
    fun noCodeWithoutTheAgreementAndAWrongCodeStays() {
        val phone = "13800138001"
        d.launch()
        d.step("type", "请输入手机号=$phone")
        d.step("tap", "获取验证码")
        assertTrue(ShadowToast.showedCustomToast("请先阅读并同意协议", com.norvavel.cpp.R.id.toast_tv))
        // No code is recorded for the number, so the blocked tap asked the backend for nothing.
        assertNull(backend.lastSmsCode(phone))

        d.step("check", "")
        d.step("tap", "获取验证码")
        val code = backend.lastSmsCode(phone)!!
        // The typed code always differs from the real one: if the backend sent 111111 the test
        // types 222222, otherwise it types 111111.
        d.step("type", if (code == "111111") "222222" else "111111")
        d.step("press", "登录")
        assertTrue(shows("验证码错误或已过期"))
        assertTop(AuthActivity::class.java)
    }

    // The default 320dp width: a Dialog holding a text field (PatientSelectActivity's name prompt)
    // never lets Compose idle on a wider Robolectric screen (robolectric/robolectric#8460).
    @Test @Config(qualifiers = "h891dp")
    fun institutionLoginWithItsSecurityCode() {
        d.launch()
        d.step("check", "")
        d.step("tap", "机构登录")
        d.step("type", "123456")
        d.step("tap", "下一步")
        // The first code, 123456, is rejected and the screen stays; 880001 then passes and the
        // institution's name appears.
        assertTrue(shows("安全码验证错误"))
        d.step("type", "880001")
        d.step("tap", "下一步")
        assertTrue(shows("示范康复医院"))
        // A third tap moves on to the phone entry.
        d.step("tap", "下一步")
        val phone = "13700137000"
        d.step("type", "请输入手机号=$phone")
        d.step("tap", "获取验证码")
        d.step("sms", phone)
        // a new institution account chooses its patient next, first asked for the therapist's name
        d.step("press", "登录")
        assertTop(PatientSelectActivity::class.java)
        assertTrue(shows("请输入康复师姓名"))
    }

    @Test
    fun wechatLoginBindsAPhoneForANewIdentity() {
        d.launch()
        d.step("check", "")
        // a cancel in the WeChat app carries no code: nothing happens
        d.start(wechatCancel())
        d.follow()
        assertTop(AuthActivity::class.java)
        d.step("wechat", "wx-code-1")
        assertTrue(shows("绑定手机号"))
        val phone = "13600136000"
        d.step("type", "请输入手机号=$phone")
        // The bind screen's send button carries the resend label.
        d.step("tap", "重新发送")
        d.step("sms", phone)
        d.step("tap", "绑定并登录")
        assertTop(PersonalActivity::class.java)
    }

    /** What the WeChat app sends back when the user cancels the sign-in. */
    private fun wechatCancel(): Intent {
        var sent: Intent? = null
        // This context reports WeChat's package and captures the intent instead of starting it, so
        // MMessageActV2.send builds the intent as WeChat itself would send it.
        val weChat = object : ContextWrapper(d.app) {
            override fun getPackageName() = "com.tencent.mm"
            override fun startActivity(intent: Intent) { sent = intent }
        }
        MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = d.app.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp?appid=YOUR_WX_APP_ID"
            // The bundle holds a SendAuth.Resp with ERR_USER_CANCEL and no code, plus the token
            // key entry.
            bundle = Bundle().also { SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL }.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        // If the wrapper's startActivity was never reached, the activity Robolectric recorded as
        // started is used instead.
        return (sent ?: shadowOf(d.app).nextStartedActivity).setPackage(null)
    }

    @Test
    fun oneTapLoginThroughTheOperatorPage() {
        // Set before launch, because the one-tap page needs a number.
        GenAuthnHelper.phoneNumber = "13900139000"
        d.launch()
        d.step("press", "我已阅读并同意用户隐私协议、运营商条款")
        d.step("press", "本机号码一键登录")
        assertTop(PersonalActivity::class.java)
    }

    companion object {
        /**
         * Shared by every test in the class, so each test signs in with a different phone.
         */
        private lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startHost() { backend = AppDriver.startHost() }

        @AfterClass @JvmStatic
        fun stopHost() = backend.stop()
    }
}
