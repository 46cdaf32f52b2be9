package com.norvavel.go.ui.main.viewmodel

import android.os.Looper
import com.norvavel.cpp.CApp
import com.norvavel.cpp.YrConstants
import com.norvavel.cpp.app.data.ExoData
import com.norvavel.cpp.app.data.MockHardware
import com.norvavel.go.data.GoSessionRecord
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.data.transfer.FileTransfer
import com.norvavel.go.repo.AppGraph
import com.norvavel.log.Logger
import com.norvavel.stubs.backend.BackendServer
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The scanner view model as MainScreen drives it, with the device stand-in and the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CApp::class)
class YrScannerViewModelTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var g: AppGraph
    private lateinit var vm: YrScannerViewModel
    private val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger

    @Before
    fun setUp() {
        g = AppGraph(BackendServer.start(0, tmp.newFolder().toPath()))
        YrConstants.USE_MOCK_DEVICE = true
        // as MainActivity does
        ExoData.getInstance().mSessionRecord = GoSessionRecord()
    }

    @After
    fun tearDown() {
        vm.disconnectAllPeripherals()
        vm.stop()
        ExoData.getInstance().disableUart()
        YrConstants.USE_MOCK_DEVICE = false
        g.server.stop()
        g.db.close()
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Runs the main looper (view model scope, LiveData, scanner callbacks) until cond holds; its
     * clock moves on by tick each round, so delays and request timeouts run out as time passes.
     */
    private fun waitFor(seconds: Int = 60, tick: Long = 50, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(tick))
        }
    }

    @Test
    fun connectingTheScannedDeviceBindsItAndReportsItsBoardsToTheBackend() {
        runBlocking { g.signIn("13800138000") }
        val id = g.mmkv.loginAccountId
        vm = YrScannerViewModel(g.app, g.yrManager, logger, g.resourceRepo, g.deviceRepo,
            FileTransfer(g.app, g.deviceRepo, logger))

        vm.start()
        waitFor { vm.blePeripherals.value.any { it.name == MockHardware.NAME } }
        vm.tryConnectToDevice(vm.blePeripherals.value.first { it.name == MockHardware.NAME })
        // bound on the backend, it becomes the active device before the connect that follows
        waitFor(tick = 0) { vm.activeDevice.value != null }

        waitFor { vm.connected.value }
        // connection setup: board serial numbers and versions read over BLE, then sent to the backend
        waitFor { vm.activeDevice.value?.boardSN2 != null }
        waitFor { runBlocking { g.deviceRepo.devices(id) }.single().version != null }
        val device = runBlocking { g.deviceRepo.devices(id) }.single()
        assertEquals(MockHardware.NAME, device.name)
        assertEquals(device.id, vm.activeDevice.value?.id)
        assertTrue(device.boardSN2.orEmpty().isNotBlank())
    }
}
