/*
 * Builds a firmware view model on an app graph whose backend server keeps its data in a temporary
 * folder, keeps its version model collected, and feeds it a device whose leg board lags the
 * backend. It then waits until the main, leg and BLE entries exist, and checks that the leg board
 * is the only one offered for update. The graph, and the server with it, starts on first use of g;
 * tearDown stops the server and closes the database.
 */
package com.norvavel.go.ui.main.viewmodel

import android.os.Looper
import androidx.lifecycle.viewModelScope
import com.norvavel.cpp.CApp
import com.norvavel.go.data.transfer.FileTransfer
import com.norvavel.go.repo.AppGraph
import com.norvavel.go.repo.data.AppRepo
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.remote.data.AppDataSource
import com.norvavel.go.repo.remote.inject.ApiServiceInject
import com.norvavel.log.Logger
import com.norvavel.stubs.backend.BackendServer
import java.lang.reflect.Proxy
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The firmware page's view model checking a device's board versions against the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CApp::class)
class FwViewModelTest {
    @get:Rule
    val tmp = TemporaryFolder()
    /**
     * Lazy because tmp.newFolder() throws until the TemporaryFolder rule has created its root, and
     * the rule runs only after the test instance is built.
     */
    private val g by lazy { AppGraph(BackendServer.start(0, tmp.newFolder().toPath())) }
    private val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger

    @After
    fun tearDown() {
        g.server.stop()
        g.db.close()
    }

    @Test
    fun onlyBoardsBehindTheBackendsFirmwareAreOffered() {
        val vm = FwViewModel(g.app, "com.norvavel.go", g.yrManager, logger,
            AppRepo(AppDataSource(ApiServiceInject.provideAppService(g.retrofit)), g.mmkv), g.deviceRepo,
            FileTransfer(g.app, g.deviceRepo, logger))
        // as the firmware page shows it
        vm.viewModelScope.launch { vm.versionModel.collect {} }

        // main and BLE boards current, leg board behind (backend: 1.0.20, 1.1.8, 1.0.12), driver board unread
        vm.setDevice(Device("d1", version = "1.0.20|1.1.1.1.1", boardVersion1 = "1.1.8", boardVersion2 = "1.0.3"))
        // Polls for up to ten seconds of wall time; each round sleeps 10 ms, then idles the
        // Robolectric main looper so that work posted to it runs.
        val end = System.currentTimeMillis() + 10_000
        while (vm.versionModel.value.run { mainBoard == null || legBoard == null || bleBoard == null }) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }

        val model = vm.versionModel.value
        assertTrue(model.needUpdate())
        // 1.0.3 is behind 1.0.12 only when versions compare part by part as numbers (3 < 12);
        // compared as text, "1.0.3" would sort after "1.0.12".
        assertEquals(listOf("leg_board.1.0.12.bin"), model.needUpdates().map { it.named() })
        assertEquals(11, model.mainBoard?.status)
        assertEquals(null, model.driverBoard)
    }
}
