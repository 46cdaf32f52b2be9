package com.norvavel.go.ui.me

import com.norvavel.go.ui.compose.componentActivityRegistered
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.norvavel.cpp.CApp
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.cpp.lib.utils.FileUtil
import com.norvavel.go.repo.AppGraph
import com.norvavel.go.repo.remote.entities.req.ResourcesGetReq
import com.norvavel.go.ui.me.viewmodel.SettingsViewModel
import com.norvavel.log.Logger
import com.norvavel.stubs.backend.BackendServer
import java.io.File
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowLooper

/** The settings screen and its pages, driven by taps, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CApp::class)
class SettingsScreenTest {
    val rule = createComposeRule()
    val tmp = TemporaryFolder()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(tmp).around(componentActivityRegistered()).around(rule)

    private lateinit var g: AppGraph
    private lateinit var vm: SettingsViewModel

    @Before
    fun setUp() {
        g = AppGraph(BackendServer.start(0, tmp.newFolder().toPath()))
        runBlocking { g.signIn("13900139010") }
    }

    @After
    fun tearDown() {
        g.server.stop()
        g.db.close()
    }

    private fun show() {
        val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger
        vm = SettingsViewModel(g.resourceRepo, g.yrManager, g.userRepo, g.mmkv, logger)
        rule.setContent {
            SettingsScreen(vm, onBackClick = {}, onResetClick = {}, onLogoutClick = {}, onLogout = {})
        }
        waitFor { vm.settings.value != null }
    }

    /** Runs the main looper, its clock advancing (view models wait on it), until done holds. */
    private fun waitFor(what: () -> Any? = { null }, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out: ${what()}" }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
        rule.waitForIdle()
    }

    private fun serverSetting(key: String) = runBlocking { g.resourceRepo.getResources(ResourcesGetReq(g.mmkv.loginAccountId)) }[key]

    @Test
    fun privacySwitchPersistsOnTheBackend() {
        show()
        rule.onNodeWithText("设备权限").performClick()
        rule.onNodeWithText("允许设备上传数据至云端").performClick()
        // the switch page shows this key's stored value (on by default) and turns it off
        rule.onNode(isToggleable()).performClick()
        waitFor({ vm.settings.value }) { vm.settings.value?.get("data_upload") == "false" }
        assertEquals("false", serverSetting("data_upload"))
        assertEquals("true", serverSetting("notification"))
    }

    @Test
    fun clearingTheCacheEmptiesIt() {
        File(FileUtil.getAppCacheDir(), "img/a.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        show()
        waitFor { vm.cacheSize.value.endsWith("KB") }
        rule.onAllNodesWithText("清除缓存")[0].performClick()
        rule.onNodeWithText("确定").performClick()
        waitFor({ "${vm.cacheSize.value} ${vm.deleting.value} ${File(FileUtil.getAppCacheDir(), "img").exists()}" }) { !File(FileUtil.getAppCacheDir(), "img").exists() && !vm.deleting.value }
        assertEquals(FileUtil.formatSize(FileUtil.getFileSize(FileUtil.getAppCacheDir()) + FileUtil.getFileSize(FileUtil.getAppExternalCacheDir())), vm.cacheSize.value)
    }
}
