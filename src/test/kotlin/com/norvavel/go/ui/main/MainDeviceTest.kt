package com.norvavel.go.ui.main

import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import com.norvavel.cpp.app.data.ExoData
import com.norvavel.cpp.app.data.MockHardware
import com.norvavel.cpp.app.data.ProtoBufApi
import com.norvavel.cpp.lib.db.login
import com.norvavel.cpp.lib.utils.FileUtil
import java.io.File
import com.norvavel.cpp.lib.db.loginAccessToken
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.YApp
import com.norvavel.go.run.AppDriver
import com.norvavel.stubs.backend.BackendServer
import com.tencent.mmkv.MMKV
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** MainActivity's device jobs from the app's start, with the device stand-in and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
// a tall screen: device info's rows and buttons all within reach of a tap
@Config(application = YApp::class, qualifiers = "w411dp-h1100dp")
class MainDeviceTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val d = AppDriver(compose)
    private lateinit var backend: BackendServer
    private val mock = MockHardware.getInstance()
    private var token = ""
    private var userId = ""

    // a backend of its own for each test: a device stays bound to the account that bound it
    @Before fun startHost() { backend = AppDriver.startHost() }

    @After fun tearDown() {
        d.close()
        mock.stop()
        ExoData.getInstance().disableUart()
        backend.stop()
        // ExoData outlives the test: its LiveData values still posted are delivered here
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun dump(title: String) {
        println("==== $title [${d.top.javaClass.simpleName}] device files: " +
            (MockHardware::class.java.getDeclaredField("uploadedFiles").apply { isAccessible = true }.get(mock) as Map<*, *>).keys)
        runCatching { println(compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE)) }
    }

    private fun has(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun waitUntil(what: String, seconds: Int = 60, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!cond()) {
            if (System.currentTimeMillis() > end) { dump("timed out: $what"); error("timed out: $what") }
            d.tick()
        }
    }

    private fun waitText(text: String) = waitUntil(text) { has(text) }

    /** Taps the last node showing exactly text (a dialog's button over the screen's own). */
    private fun tapLast(text: String) = d.step("last", text)

    /** The backend's answer to a call, as JSON. */
    private fun api(path: String, json: String? = null, auth: String? = "Bearer $token"): JSONObject {
        val request = Request.Builder().url(backend.baseUrl() + path)
        json?.let { request.post(it.toRequestBody("application/json".toMediaType())) }
        auth?.let { request.header("Authorization", it) }
        return OkHttpClient().newCall(request.build()).execute().use { JSONObject(it.body!!.string()) }
    }

    private fun boundDevices(): JSONArray = api("go-api/device/user?userId=$userId").getJSONArray("data")

    /**
     * An account with its profile complete, made on the backend as an earlier session would, and its
     * login stored as that session left it; Bluetooth and location on; the app started, its
     * Bluetooth permissions granted, at MainActivity's control tab.
     */
    private fun loginToMain(recordLog: Boolean = false) {
        val phone = "13800138000"
        api("go-api/sms/send", """{"phone":"$phone","type":2}""", null)
        val data = api("go-api/oauth/token", """{"type":"sms_code","body":{"phone":"$phone","code":${backend.lastSmsCode(phone)}}}""",
            "Basic client").getJSONObject("data")
        userId = data.getJSONObject("account").getString("userId")
        token = data.getString("accessToken")
        api("go-api/account/edit", """{"userId":"$userId","name":"张三","sex":1,"birthday":"1990-01-01"}""")
        // the start's ad closed in an earlier session
        api("go-api/ad/cancel?userId=$userId&adId=ad-0201")
        if (recordLog) api("go-api/resources/set", """{"userId":"$userId","data":{"isBleRecordLog":"true"}}""")
        // no refresh token: MainViewModel skips its refresh at the start
        MMKV.mmkvWithID(d.app.packageName, MMKV.MULTI_PROCESS_MODE).apply {
            login = true
            loginAccessToken = token
            loginAccountId = userId
        }
        shadowOf((d.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        Settings.Secure.putInt(d.app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY)
        d.launch()
        d.step("grant", "")
        waitText("未连接")
    }

    /** From the control tab: the device list, once it shows the mock device. */
    private fun openScanner() {
        d.step("tap", "未连接")
        waitText(SHOWN_NAME)
    }

    /** Logged in, the mock device scanned, tapped and connected; at the device list. */
    private fun connectMock(answer: String = "取消") {
        loginToMain()
        openScanner()
        d.step("tap", SHOWN_NAME)
        waitText("已连接")
        // the mock's boards are older than the backend supports: the app asks for an update
        waitText("当前固件版本过低")
        tapLast(answer)
    }

    @Test
    fun scanListsTheMockAndConnectingBindsItOnTheBackend() {
        connectMock()
        assertEquals(MockHardware.NAME, boundDevices().getJSONObject(0).getString("name"))
        // the backend knows the device it sold: binding by name answers with its serial
        assertEquals(MockHardware.SERIAL_NUMBER, boundDevices().getJSONObject(0).getString("sn"))
        waitUntil("device running") { mock.isRunning }
    }

    @Test
    fun tappingTheConnectedDeviceDisconnectsIt() {
        connectMock()
        d.step("tap", "已连接")
        waitUntil("not connected") { has("未连接") && !has("已连接") }
    }

    @Test
    fun aScannedQrLabelBindsAndConnectsTheDevice() {
        loginToMain()
        openScanner()
        d.step("tap", "扫码连接")
        d.step("qr", "(01)06970000000017(11)250101(17)300101(21)${MockHardware.SERIAL_NUMBER}")
        waitText("已连接")
        val device = boundDevices().getJSONObject(0)
        assertEquals(MockHardware.SERIAL_NUMBER, device.getString("sn"))
    }

    @Test
    fun cableRetractFromDeviceInfoReachesTheDevice() {
        connectMock()
        d.step("tap", "设备信息")
        d.step("tap", "收回钢索")
        compose.onNodeWithText("收回").performClick()
        waitUntil("cable retract set") { mock.getParam(63)?.let { ProtoBufApi.CableRetractor.parseFrom(it).retractNow } == true }
        // the get a second later finds the cable retracted
        waitText("收回成功")
    }

    @Test
    fun unbindingRemovesTheDeviceFromTheAccount() {
        connectMock()
        d.step("tap", "设备信息")
        tapLast("解除绑定")
        tapLast("解除绑定")
        tapLast("解除绑定")
        waitUntil("unbound") { boundDevices().length() == 0 }
        // back at the device list
        waitText("连接新设备")
    }

    @Test
    fun firmwareUpdateUploadsTheDownloadedFilesToTheDevice() {
        connectMock(answer = "立即升级")
        waitUntil("versions checked") { runCatching { compose.onNodeWithText("现在升级").assertIsEnabled() }.isSuccess }
        tapLast("现在升级")
        tapLast("现在升级")
        waitUntil("uploaded", 180) { mock.getUploadedFile("main_board.1.0.20.bin") != null }
        val served = OkHttpClient().newCall(Request.Builder().url(backend.baseUrl() + "files/firmware/main_board_gd32-1.0.20.bin").build())
            .execute().use { it.body!!.bytes() }
        assertArrayEquals(served, mock.getUploadedFile("main_board.1.0.20.bin"))
    }

    @Test
    fun anEmergencyStopFromTheDeviceShowsItsDialog() {
        connectMock()
        mock.reportParam(73, ProtoBufApi.IntType.newBuilder().setVal(1).build().toByteString())
        waitText("设备处于“急停”状态")
    }

    @Test
    fun anObdCodeInTheTopBitOfItsWordShowsItsAlert() {
        connectMock()
        // code 231 is bit 31 of the first word: a negative Int
        d.step("device", "obd ${1 shl 31}")
        waitText("错误代码231")
    }

    @Test
    fun resetFromTheSettingsReachesTheDevice() {
        connectMock()
        // from the device list back to the tabs
        d.step("back", "")
        d.step("tap", "我的")
        d.step("tap", "设置")
        d.step("tap", "恢复出厂设置")
        tapLast("恢复出厂设置")
        tapLast("恢复")
        waitUntil("reset set") { mock.getParam(70)?.let { ProtoBufApi.IntType.parseFrom(it).`val` } == 1 }
    }

    @Test
    fun afterSalesUploadsTheErrorLogCompressed() {
        // an earlier session's log, large enough to be sent as .7z
        File(FileUtil.getAppExternalCacheDir("logs"), "yr.logs.and.earlier.log").writeText("log line\n".repeat(70_000))
        loginToMain(recordLog = true)
        d.step("tap", "我的")
        d.step("tap", "联系售后")
        d.step("tap", "上传错误日志")
        val dataDir = BackendServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(backend).let { store ->
            store.javaClass.getDeclaredField("dataDir").apply { isAccessible = true }.get(store) as java.nio.file.Path }
        waitUntil("log uploaded") { dataDir.resolve("logs/$userId").toFile().list()?.any { it.endsWith(".log.7z") } == true }
        waitUntil("upload toast") { ShadowToast.showedCustomToast("上传成功", com.norvavel.cpp.R.id.toast_tv) }
    }

    companion object {
        /** How the device list shows the mock's BLE name. */
        val SHOWN_NAME = MockHardware.NAME.replace("NorvaVel", "Norvavel")
    }
}
