package com.norvavel.go.ui.data

import com.norvavel.go.ui.compose.componentActivityRegistered
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.norvavel.cpp.CApp
import com.norvavel.cpp.app.data.ExoData
import com.norvavel.cpp.app.data.MockHardware
import com.norvavel.cpp.app.data.ProtoBuf
import com.norvavel.cpp.app.data.record.ISessionRecord
import com.norvavel.cpp.app.data.streaming.DataContainer
import com.norvavel.cpp.app.data.streaming.TimeManager
import com.norvavel.cpp.jni.JniManager
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.cpp.YrConstants
import com.norvavel.go.repo.AppGraph
import com.norvavel.go.repo.local.entities.Session
import com.norvavel.go.repo.local.entities.SrItem
import com.norvavel.go.repo.local.entities.SummaryReport
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.data.viewmodel.DataSummaryViewModel
import com.norvavel.go.ui.data.viewmodel.DataViewModel
import com.norvavel.log.Logger
import com.norvavel.stubs.backend.BackendServer
import java.lang.reflect.Proxy
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The data screens against the backend stand-in, an in-memory database and the device stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CApp::class)
class DataScreensTest {
    private val tmp = TemporaryFolder()
    private val rule = createComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(tmp).around(componentActivityRegistered()).around(rule)

    private lateinit var g: AppGraph
    private lateinit var userId: String
    private val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger

    // the view models are cleared after each test, as their screen's would be
    private val store = ViewModelStore()

    private inline fun <reified T : ViewModel> viewModel(crossinline make: () -> T): T =
        ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <V : ViewModel> create(modelClass: Class<V>): V = make() as V
        })[T::class.java]

    @Before
    fun setUp() = runBlocking {
        g = AppGraph(BackendServer.start(0, tmp.newFolder().toPath()))
        g.signIn("13900139000")
        userId = g.mmkv.loginAccountId
        g.yrManager.dataUserId.value = userId
        g.yrManager.mSetDeviceUser.value = true
        // what MainActivity installs; ExoData starts it on the first streamed packet
        ExoData.getInstance().mSessionRecord = object : ISessionRecord {
            override val isManuallyRecording = false
            override fun start() {}
            override fun stop() {}
            override fun startManuallyRecord() {}
            override fun stopManuallyRecord() {}
            override fun setProtoBuildInfoMainBoard(version: String) {}
            override fun savePacket(commPacket: ProtoBuf.CommPacket, systemStateBitfield: Int, timeManager: TimeManager,
                                    jniManager: JniManager, dataContainer: DataContainer) {}
        }
    }

    @After
    fun tearDown() {
        store.clear()
        MockHardware.getInstance().stop()
        YrConstants.USE_MOCK_DEVICE = false
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
        g.server.stop()
        g.db.close()
    }

    /** Uploads a finished 10-minute session of 420 steps and 310 m, as the app does at its end. */
    private fun uploadSession(): Long = runBlocking {
        val end = System.currentTimeMillis() / 1000 * 1000 - 60_000
        g.deviceRepo.uploadLiveReport(Session(beginTime = Date(end - 600_000), endTime = Date(end),
            summStepsCount = 420, summTotalDistance = 310f, summTotalWalkingTime = 600f, userId = userId, deviceId = "dev-1"))
        end - 600_000
    }

    /** Runs the main looper until cond holds; the mock streams and the backend answers from other threads. */
    private fun waitUntil(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
            rule.waitForIdle()
        }
    }

    @Test
    fun streamedGaitSenseShowsStepsAndDistanceAndUploadsTheSummary() {
        g.yrManager.connected.value = true
        val vm = viewModel { DataViewModel(g.app, logger, g.deviceRepo, g.yrManager) }
        rule.setContent { DataScreen(vm, connected = true) }
        YrConstants.USE_MOCK_DEVICE = true
        MockHardware.getInstance().start()
        // the mock walks one step and 0.6 m a second; the app doubles the steps (both legs)
        waitUntil { (ExoData.getInstance().gaitSensePacket.value?.takeIf { it.gaitSenseStatsCount > 1 }?.getGaitSenseStats(1)?.gdStepsCount ?: 0) >= 3 }
        waitUntil { runBlocking { g.deviceRepo.latestReport(userId).sessionTime } > 0 }
        val shown = vm.state.value.summary!!
        rule.onNodeWithText(shown.summStepsCount!!.current).assertExists()
        rule.onNodeWithText(shown.summTotalDistance!!.current).assertExists()
        assertEquals(shown.sessionTime, runBlocking { g.deviceRepo.latestReport(userId).sessionTime })
    }

    @Test
    fun disconnectedShowsTheBackendsLatestReport() {
        val begin = uploadSession()
        val vm = viewModel { DataViewModel(g.app, logger, g.deviceRepo, g.yrManager) }
        rule.setContent { DataScreen(vm, connected = false) }
        waitUntil { vm.state.value.summary?.sessionTime == begin }
        rule.onNodeWithText("420").assertExists()
        rule.onNodeWithText("310").assertExists()
    }

    @Test
    fun historyShowsTheBackendsStepsOfTheDay() {
        uploadSession()
        val vm = viewModel { DataSummaryViewModel(g.app, g.mmkv, g.deviceRepo, g.yrManager, logger) }
        rule.setContent { DataSummary(4, vm) }
        waitUntil { vm._history.value?.items?.isNotEmpty() == true && vm._summary.value != null }
        rule.waitForIdle()
        // the chart reports its visible range after a posted move
        rule.mainClock.advanceTimeBy(1000)
        // the day's total on the chart's statistics and the latest day against the one before
        rule.onNodeWithText("420").assertExists()
        val desc = vm._summary.value!!.daySummary!!.desc
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(desc))
        rule.onNodeWithText(desc).assertExists()
    }

    @Test
    fun sharingWithoutAReportToasts() {
        val vm = viewModel { DataViewModel(g.app, logger, g.deviceRepo, g.yrManager) }
        rule.setContent { DataScreen(vm, connected = false) }
        rule.onNodeWithContentDescription("分享").performClick()
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(com.norvavel.cpp.R.id.toast_tv)!!
        assertEquals("请完成训练后分享", toast.text.toString())
        assertEquals(null, shadowOf(g.app).peekNextStartedActivity())
    }

    @Test
    fun sharingASavedReportOpensTheChooser() {
        val report = SummaryReport(userId = userId, time = "2026-12-16 10:00:00", sessionTime = 1L, endTime = 2L,
            summNormality = SrItem(index = 1, current = "82"), summTotalWalkingTime = SrItem(current = "10"))
        val id = runBlocking { g.db.summaryReportDao().insert(report) }
        val vm = viewModel { DataSummaryViewModel(g.app, g.mmkv, g.deviceRepo, g.yrManager, logger) }
        rule.setContent { SharedReport(id, vm, User(userId, name = "小明")) }
        waitUntil { rule.onAllNodesWithContentDescription("分享").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("分享").performClick()
        waitUntil { shadowOf(g.app).peekNextStartedActivity() != null }
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(g.app).nextStartedActivity.action)
    }
}
