package com.norvavel.go.repo

import com.norvavel.cpp.CApp
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.repo.local.entities.Session
import com.norvavel.go.repo.local.entities.SrItem
import com.norvavel.go.repo.local.entities.SummaryReport
import com.norvavel.go.repo.remote.entities.req.DeviceBindingReq
import com.norvavel.stubs.backend.BackendServer
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = CApp::class)
class DeviceDataTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var g: AppGraph
    private lateinit var userId: String

    @Before
    fun setUp() = runBlocking {
        g = AppGraph(BackendServer.start(0, tmp.newFolder().toPath()))
        g.signIn("13900139000")
        userId = g.mmkv.loginAccountId
    }

    @After
    fun tearDown() {
        g.server.stop()
        g.db.close()
    }

    @Test
    fun boundDeviceIsListedForTheUser() = runBlocking {
        g.deviceRepo.binding(DeviceBindingReq(userId, "NorvaVel-0A1B"))
        val devices = g.deviceRepo.devices(userId)
        assertEquals(listOf("NorvaVel-0A1B"), devices.map { it.name })
        assertEquals(devices.map { it.id }, g.deviceRepo.flowDevices(userId).first().map { it.id })
        assertTrue(devices[0].id.isNotBlank())
    }

    @Test
    fun liveSummaryIsSavedThenUploaded() = runBlocking {
        val end = System.currentTimeMillis() / 1000 * 1000
        val session = Session(beginTime = Date(end - 600_000), endTime = Date(end), summStepsCount = 420,
            summTotalDistance = 310f, userId = userId, deviceId = "dev-1")
        val report = SummaryReport(userId = userId, sessionTime = end - 600_000, endTime = end,
            summStepsCount = SrItem(current = "420"))
        g.deviceRepo.saveLiveReport(session, report)
        assertEquals("420", g.deviceRepo.getLiveReport(userId)?.summStepsCount?.current)

        assertTrue(g.deviceRepo.uploadLiveReport(session))
        assertNull(g.deviceRepo.getLiveReport(userId))
        assertNull(g.db.sessionDao().selectById(userId))
        // the server now reports the uploaded session as the latest one
        assertEquals(end - 600_000, g.deviceRepo.latestReport(userId).sessionTime)
    }
}
