package com.norvavel.go.ui.control

import android.bluetooth.BluetoothManager
import android.content.Context
import android.provider.Settings
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.norvavel.cpp.app.data.MockHardware
import com.norvavel.cpp.app.data.ProtoBuf
import com.norvavel.cpp.app.data.ProtoBufApi
import com.norvavel.go.YApp
import com.norvavel.go.run.AppDriver
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.norvavel.stubs.backend.BackendServer
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The 控制 tab from the app's start: signed in, the device stand-in connected through the scanner. */
@RunWith(RobolectricTestRunner::class)
@Config(application = YApp::class)
class ControlScreenTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val d by lazy { AppDriver(compose) }

    // clickables in order: power switch, down, up, then the top bar's patient and connect chips
    private fun button(i: Int) = compose.onAllNodes(hasClickAction())[i]
    private val device get() = MockHardware.getInstance()

    private fun waitFor(what: String, cond: () -> Boolean) {
        repeat(100) { if (cond()) return; d.tick() }
        error("timed out: $what")
    }

    @Before
    fun connect() {
        // a phone with Bluetooth and location on
        shadowOf((d.app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
        Settings.Secure.putInt(d.app.contentResolver, "location_mode", 3)
        d.storeLogin("13900139001")
        d.launch()
        waitFor("the Bluetooth permission request") { shadowOf(d.top).lastRequestedPermission != null }
        d.step("grant", "")
        // (a device still connected from an earlier test in this process stays connected)
        if (shown("未连接")) {
            d.step("tap", "未连接")
            d.step("tap", "MOCK00000001")
            waitFor("connected") { shown("已连接") }
            d.step("back", "")
        }
        // the stand-in's firmware is older than the backend's: the upgrade offer is put off
        if (shown("立即升级")) d.step("tap", "取消")
        compose.onNodeWithText("已连接").assertExists()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Disconnects as the user would (a tap on the connected device), so the next test starts unpaired. */
    @After
    fun close() {
        runCatching {
            d.step("tap", "已连接")
            d.step("tap", "MOCK00000001")
        }
        d.close()
        device.stop()
    }

    private fun deviceForce() = ProtoBuf.ForceProfilePacket.parseFrom(device.getParam(13)).yPeakR

    @Test
    fun upAndDownMoveTheForceOneGearAtTheDevice() {
        // the stand-in starts at 200 N
        compose.onNodeWithText("四档").assertExists()
        button(2).performClick()
        waitFor("250 N at the device") { deviceForce() == 250f }
        d.step("wait", "1500")
        compose.onNodeWithText("五档").assertExists()
        button(1).performClick()
        d.step("wait", "500")
        button(1).performClick()
        waitFor("150 N at the device") { deviceForce() == 150f }
        d.step("wait", "1500")
        compose.onNodeWithText("三档").assertExists()
    }

    /** What the power switch shows (its icon blue for on, red for off): MainScreen's scanner view model's state. */
    private fun shownOn() = ViewModelProvider(d.top as ComponentActivity)[YrScannerViewModel::class.java].enable.value

    private fun motorEnabled() = device.getParam(1)?.let { ProtoBufApi.IntType.parseFrom(it).`val` } == 1

    @Test
    fun thePowerSwitchEnablesTheMotorAtTheDevice() {
        // the stand-in's motor starts off, as its streamed status says
        waitFor("the motor shown off") { !shownOn() }
        button(0).performClick()
        waitFor("the motor enabled at the device") { motorEnabled() }
        // the device's status has streamed since, and the screen follows it
        d.step("wait", "1500")
        assertTrue(shownOn())
    }

    @Test
    fun controlsAreDisabledWhileTheDeviceReportsAnEmergencyStop() {
        button(1).assertIsEnabled()
        val before = deviceForce()
        // the device reports an emergency stop (key 73) unasked
        device.reportParam(73, ProtoBufApi.IntType.newBuilder().setVal(1).build().toByteString())
        d.step("wait", "500")
        button(1).assertIsNotEnabled()
        button(2).assertIsNotEnabled()
        button(2).performClick()
        d.step("wait", "500")
        assertEquals(before, deviceForce())
    }

    companion object {
        private var backend: BackendServer? = null

        @BeforeClass @JvmStatic
        fun startHost() { backend = AppDriver.startHost() }

        @AfterClass @JvmStatic
        fun stopHost() { backend?.stop() }
    }
}
