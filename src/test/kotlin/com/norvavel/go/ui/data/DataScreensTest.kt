package com.norvavel.go.ui.data

import android.content.Intent
import android.widget.TextView
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.norvavel.cpp.app.data.ExoData
import com.norvavel.cpp.app.data.MockHardware
import com.norvavel.cpp.lib.db.loginAccessToken
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.YApp
import com.norvavel.go.run.AppDriver
import com.norvavel.stubs.backend.BackendServer
import com.tencent.mmkv.MMKV
import kotlin.math.roundToLong
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The 数据 tab and its routes from the app's start, each test signed in as its own new account. */
@RunWith(RobolectricTestRunner::class)
@Config(application = YApp::class)
class DataScreensTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val d by lazy { AppDriver(compose) }
    private val device get() = MockHardware.getInstance()

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(400) { if (cond()) return; d.tick() }
        error("timed out: $what")
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** A backend call as the signed-in account. */
    private fun api(path: String, json: String): JSONObject {
        val mmkv = MMKV.mmkvWithID(d.app.packageName, MMKV.MULTI_PROCESS_MODE)
        val request = Request.Builder().url(backend!!.baseUrl() + path).header("Authorization", "Bearer ${mmkv.loginAccessToken}")
            .post(json.replace("USER", mmkv.loginAccountId).toRequestBody("application/json".toMediaType())).build()
        return OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }
    }

    private fun latestReport() = api("go-api/device/session/summary/v2", """{"userId":"USER"}""").getJSONObject("data")

    /**
     * Signed in at MainActivity's 数据 tab, Bluetooth ready; with a training an hour ago of 420 steps
     * and 310 m already on the backend, as another phone of the account would have uploaded it.
     */
    private fun start(phone: String, uploaded: Boolean) {
        d.storeLogin(phone)
        if (uploaded) api("go-api/device/session/summary/upload", """{"userId":"USER","deviceId":"dev-1",""" +
            """"beginTime":"${ago(70)}","endTime":"${ago(60)}","summStepsCount":420,"summTotalDistance":310,"summTotalWalkingTime":600}""")
        d.launch()
        d.step("bluetooth", "")
        waitFor("the Bluetooth permission request") { shadowOf(d.top).lastRequestedPermission != null }
        d.step("grant", "")
        d.step("tap", "数据")
    }

    /** minutes ago, but not before today's midnight: the day's history must hold the training. */
    private fun ago(minutes: Int) = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(java.util.Date(maxOf(
        System.currentTimeMillis() - minutes * 60_000L,
        java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli())))

    @After
    fun close() {
        d.close()
        device.stop()
    }

    @Test
    fun streamedGaitSenseShowsStepsAndDistanceAndUploadsTheSummary() {
        start("13900139101", uploaded = false)
        d.step("tap", "请连接设备")
        d.step("tap", "MOCK00000001")
        waitFor("connected") { shown("已连接") }
        d.step("back", "")
        if (shown("立即升级")) d.step("tap", "取消")
        // a partial upload of the open session, once it has walked 20 s
        waitFor("a summary of the session at the backend") { (latestReport().optJSONObject("summStepsCount")?.getString("current") ?: "0") != "0" }
        // the device stops streaming: its last packet stays on the screen
        device.stop()
        d.step("wait", "500")
        val packet = ExoData.getInstance().gaitSensePacket.value!!
        val stats = packet.getGaitSenseStats(1)
        // the app counts both legs
        compose.onNodeWithText("${stats.gdStepsCount * 2}").assertExists()
        compose.onNodeWithText("${stats.gdTotalDistance.roundToLong()}").assertExists()
        // disconnects from the 控制 tab's chip, so the other tests start unpaired
        d.step("tap", "控制")
        d.step("tap", "已连接")
        d.step("tap", "MOCK00000001")
    }

    @Test
    fun disconnectedShowsTheBackendsLatestReport() {
        start("13900139102", uploaded = true)
        waitFor("the backend's report") { shown("420") }
        compose.onNodeWithText("310").assertExists()
    }

    @Test
    fun historyShowsTheBackendsStepsOfTheDay() {
        start("13900139103", uploaded = true)
        waitFor("the backend's report") { shown("420") }
        d.step("tap", "步数")
        // data_summary/4 in place of the statistics, the day's total on its chart's statistics
        waitFor("the history") { !shown("训练统计") && shown("420") }
    }

    @Test
    fun sharingASavedReportOpensTheChooser() {
        start("13900139104", uploaded = true)
        waitFor("the backend's report") { shown("420") }
        d.step("tap", "分享")
        // the report's sheet offers sharing once its picture is captured
        waitFor("the sheet's share button") { compose.onAllNodes(hasContentDescription("分享")).fetchSemanticsNodes().size > 1 }
        compose.onAllNodes(hasContentDescription("分享")).onLast().performClick()
        waitFor("the chooser") { shadowOf(d.top).peekNextStartedActivity() != null || shadowOf(d.app).peekNextStartedActivity() != null }
        val started = shadowOf(d.top).peekNextStartedActivity() ?: shadowOf(d.app).peekNextStartedActivity()
        assertEquals(Intent.ACTION_CHOOSER, started.action)
    }

    @Test
    fun sharingWithoutAReportToasts() {
        start("13900139105", uploaded = false)
        d.step("tap", "分享")
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.norvavel.cpp.R.id.toast_tv)!!
        assertEquals("请完成训练后分享", toast.text.toString())
    }

    companion object {
        private var backend: BackendServer? = null

        @BeforeClass @JvmStatic
        fun startHost() { backend = AppDriver.startHost() }

        @AfterClass @JvmStatic
        fun stopHost() { backend?.stop() }
    }
}
