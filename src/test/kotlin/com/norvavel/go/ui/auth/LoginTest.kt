package com.norvavel.go.ui.auth

import com.norvavel.go.ui.compose.componentActivityRegistered
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.cmic.gen.sdk.auth.GenAuthnHelper
import com.cmic.gen.sdk.view.GenLoginAuthActivity
import com.norvavel.cpp.CApp
import com.norvavel.go.domain.interactors.AuthByCm
import com.norvavel.go.domain.interactors.AuthByOrg
import com.norvavel.go.domain.interactors.AuthBySms
import com.norvavel.go.domain.interactors.AuthByWx
import com.norvavel.go.domain.interactors.GetSmsCode
import com.norvavel.go.domain.interactors.OrgCheck
import com.norvavel.go.domain.interactors.WxCheck
import com.norvavel.go.repo.AppGraph
import com.norvavel.go.repo.remote.data.GetSmsCodeSource
import com.norvavel.go.repo.remote.data.WxCheckDataSource
import com.norvavel.go.repo.remote.inject.ApiServiceInject
import com.norvavel.go.ui.auth.ocl.QuickRepo
import com.norvavel.go.ui.auth.viewmodel.AuthViewModel
import com.norvavel.go.wxapi.WXEntryActivity
import com.norvavel.log.Logger
import com.norvavel.stubs.backend.BackendServer
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The login screen (AuthViewScreen with an AuthViewModel joined by hand) against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
// a tall screen: the login page's fixed spacing under the square placeholder logo (242dp) squeezes the
// agreement row to nothing on smaller ones
@Config(application = CApp::class, qualifiers = "w411dp-h1100dp")
class LoginTest {
    private val tmp = TemporaryFolder()
    private val rule = createComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(tmp).around(componentActivityRegistered()).around(rule)

    private val server by lazy { BackendServer.start(0, tmp.newFolder().toPath()) }
    private val g by lazy { AppGraph(server) }
    private lateinit var vm: AuthViewModel

    @After
    fun tearDown() {
        GenAuthnHelper.phoneNumber = null
        server.stop()
        g.db.close()
    }

    private fun start() {
        val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger
        val wx = WxCheckDataSource(ApiServiceInject.provideOauthService(g.retrofit), ApiServiceInject.provideAccountService(g.retrofit))
        vm = AuthViewModel(
            AuthByCm(g.userRepo, g.dispatchers), AuthBySms(g.userRepo, g.dispatchers), AuthByOrg(g.userRepo, g.dispatchers),
            AuthByWx(g.userRepo, g.dispatchers), WxCheck(wx, g.dispatchers), OrgCheck(wx), QuickRepo(g.app),
            g.yrManager, g.dispatchers, GetSmsCode(GetSmsCodeSource(ApiServiceInject.provideSmsService(g.retrofit))), g.mmkv, logger,
        )
        rule.setContent { AuthViewScreen(vm) }
    }

    private fun waitForText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun loginState() = runBlocking { g.yrManager.login.first() }

    private fun waitForLogin(status: AuthStatus) = rule.waitUntil(10_000) { loginState() == status }

    /** On the send screen: types the phone, taps send, waits for the code screen; returns the code sent. */
    private fun sendCode(phone: String): String {
        rule.onNode(hasSetTextAction()).performTextInput(phone)
        rule.onNodeWithText("获取验证码").performClick()
        waitForText("验证码已发送至")
        return server.lastSmsCode(phone)!!
    }

    private fun enterCode(code: String) {
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput(code)
        rule.onNodeWithText("登录").performClick()
    }

    /** An account of phone whose profile is complete, made on the server as an earlier session would. */
    private fun completeAccount(phone: String) {
        val http = OkHttpClient()
        fun post(path: String, json: String, auth: String? = null): JSONObject {
            val request = Request.Builder().url(server.baseUrl() + path).post(json.toRequestBody("application/json".toMediaType()))
            auth?.let { request.header("Authorization", it) }
            return http.newCall(request.build()).execute().use { JSONObject(it.body!!.string()) }
        }
        post("go-api/sms/send", """{"phone":"$phone","type":2}""")
        val data = post("go-api/oauth/token", """{"type":"sms_code","body":{"phone":"$phone","code":${server.lastSmsCode(phone)}}}""",
            "Basic client").getJSONObject("data")
        val userId = data.getJSONObject("account").getString("userId")
        post("go-api/account/edit", """{"userId":"$userId","name":"张三","sex":1,"birthday":"1990-01-01"}""", "Bearer " + data.getString("accessToken"))
    }

    @Test
    fun smsLoginNeedsTheAgreementAndTheCodeTheServerSent() {
        val phone = "13800138000"
        completeAccount(phone)
        start()
        rule.onNode(hasSetTextAction()).performTextInput(phone)
        // the field groups the digits as the send button expects
        rule.onNodeWithText("138 0013 8000").assertExists()
        val before = server.lastSmsCode(phone)
        rule.onNodeWithText("获取验证码").performClick()
        rule.waitForIdle()
        assertEquals("no code without the agreement", before, server.lastSmsCode(phone))

        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("获取验证码").performClick()
        waitForText("验证码已发送至")
        val code = server.lastSmsCode(phone)!!
        enterCode(if (code == "111111") "222222" else "111111")
        waitForText("验证码错误或已过期")
        rule.onNodeWithText("短信验证码登录").assertExists()
        assertTrue(loginState() !is AuthStatusLogin)

        enterCode(code)
        waitForLogin(AuthStatusLogin)
        assertEquals(phone, runBlocking { g.yrManager.user.first() }.phone)
    }

    @Test
    fun institutionLoginChecksTheSecurityCodeThenSignsInAsTheInstitution() {
        start()
        rule.onNode(isToggleable()).performClick()
        rule.onNodeWithText("机构登录").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("123456")
        rule.onNodeWithText("下一步").performClick()
        waitForText("安全码验证错误")

        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("880001")
        rule.onNodeWithText("下一步").performClick()
        waitForText("示范康复医院")
        rule.onNodeWithText("下一步").performClick()
        waitForText("获取验证码")
        enterCode(sendCode("13700137000"))
        // a new institution account has no name yet: it must complete its profile
        waitForLogin(AuthStatusCompile)
        assertTrue(runBlocking { g.yrManager.user.first() }.isOrgUser())
    }

    @Test
    fun wechatLoginBindsAPhoneForANewIdentity() {
        start()
        rule.onNode(isToggleable()).performClick()
        // the WeChat app answers WXEntryActivity: a cancel is dropped, a grant is passed on as "EventWxAuth"
        val app = ApplicationProvider.getApplicationContext<Application>()
        for ((err, code) in listOf(BaseResp.ErrCode.ERR_USER_CANCEL to null, BaseResp.ErrCode.ERR_OK to "wx-code-1")) {
            val resp = SendAuth.Resp().apply { errCode = err; this.code = code; state = "wechat_sdk_demo_test" }
            Robolectric.buildActivity(WXEntryActivity::class.java, wechatIntent(app, resp)).setup()
        }
        val sent = shadowOf(app).broadcastIntents.filter { it.action == "EventWxAuth" }
        assertEquals(listOf("wx-code-1"), sent.map { it.getStringExtra("code") })

        vm.checkWx(sent.single().getStringExtra("code")!!)
        waitForText("绑定手机号")
        val phone = "13600136000"
        rule.onAllNodes(hasSetTextAction())[0].performTextInput(phone)
        rule.onNodeWithText("重新发送").performClick()
        // once the code is sent the phone field locks and the code field opens
        rule.waitUntil(10_000) { rule.onAllNodes(isEnabled() and hasText("136 0013 6000")).fetchSemanticsNodes().isEmpty() }
        rule.onNode(hasSetTextAction() and isEnabled()).performTextInput(server.lastSmsCode(phone)!!)
        rule.onNodeWithText("绑定并登录").performClick()
        waitForLogin(AuthStatusCompile)
        assertEquals(phone, runBlocking { g.yrManager.user.first() }.phone)
    }

    /** The Intent the WeChat app starts WXEntryActivity with, carrying resp as IWXAPI.handleIntent reads it. */
    private fun wechatIntent(app: Application, resp: SendAuth.Resp): Intent {
        val args = MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXEntryActivity::class.java.name
            content = "weixin://sendresp?appid=YOUR_WX_APP_ID"
            bundle = android.os.Bundle().also { resp.toBundle(it); it.putString("wx_token_key", "com.tencent.mm.openapi.token") }
        }
        MMessageActV2.send(app, args)
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun oneTapLoginThroughTheOperatorPage() {
        val phone = "13900139000"
        GenAuthnHelper.phoneNumber = phone
        start()
        // the operator is reported, so the one-tap type stays and its page opens
        val app = ApplicationProvider.getApplicationContext<Application>()
        rule.waitUntil(10_000) { shadowOf(app).peekNextStartedActivity()?.component?.className == GenLoginAuthActivity::class.java.name }
        val page = Robolectric.buildActivity(GenLoginAuthActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val column = (page.findViewById<FrameLayout>(android.R.id.content)!!.getChildAt(0) as FrameLayout).getChildAt(1) as LinearLayout
        (column.getChildAt(2) as CheckBox).performClick()
        (column.getChildAt(1) as Button).performClick()
        waitForLogin(AuthStatusCompile)
        assertEquals(phone, runBlocking { g.yrManager.user.first() }.phone)
    }
}
