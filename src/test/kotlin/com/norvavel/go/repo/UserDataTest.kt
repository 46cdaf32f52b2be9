package com.norvavel.go.repo

import com.norvavel.cpp.CApp
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.go.repo.local.entities.Session
import com.norvavel.go.repo.local.entities.SrItem
import com.norvavel.go.repo.local.entities.SummaryReport
import com.norvavel.go.repo.remote.entities.req.DeviceBindingReq
import com.norvavel.go.repo.remote.entities.req.ResourcesGetReq
import com.norvavel.go.repo.remote.entities.req.ResourcesSetReq
import unnamed.SevenZ7
import com.norvavel.stubs.backend.BackendServer
import java.io.File
import java.util.Date
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
class UserDataTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var g: AppGraph
    private lateinit var userId: String
    private lateinit var serverDir: File

    @Before
    fun setUp() = runBlocking {
        serverDir = tmp.newFolder()
        // Port 0 lets the server pick a free port.
        g = AppGraph(BackendServer.start(0, serverDir.toPath()))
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
        // The flow's first emission must list the same devices as the direct call.
        assertEquals(devices.map { it.id }, g.deviceRepo.flowDevices(userId).first().map { it.id })
        assertTrue(devices[0].id.isNotBlank())
    }

    @Test
    fun liveSummaryIsSavedThenUploaded() = runBlocking {
        // Truncating to whole seconds turns, for example, 1700000000123 into 1700000000000, so the
        // sessionTime compared at the end has no millisecond part.
        val end = System.currentTimeMillis() / 1000 * 1000
        // The session ends at `end` and begins 600 000 ms (10 minutes) before it.
        val session = Session(beginTime = Date(end - 600_000), endTime = Date(end), summStepsCount = 420,
            summTotalDistance = 310f, userId = userId, deviceId = "dev-1")
        val report = SummaryReport(userId = userId, sessionTime = end - 600_000, endTime = end,
            summStepsCount = SrItem(current = "420"))
        g.deviceRepo.saveLiveReport(session, report)
        assertEquals("420", g.deviceRepo.getLiveReport(userId)?.summStepsCount?.current)

        // A successful upload returns true and must remove both the local live report and the
        // session row.
        assertTrue(g.deviceRepo.uploadLiveReport(session))
        assertNull(g.deviceRepo.getLiveReport(userId))
        assertNull(g.db.sessionDao().selectById(userId))
        // the server now reports the uploaded session as the latest one
        assertEquals(end - 600_000, g.deviceRepo.latestReport(userId).sessionTime)
    }

    @Test
    fun recordedFileIsPackedAs7zAndUploaded() = runBlocking {
        val dir = tmp.newFolder()
        val name = "report-0A1B-2026-12-16-10-00-00.bin"
        // 20 000 bytes cycling through 0..250 give content that decompression must restore
        // exactly.
        val data = ByteArray(20_000) { (it % 251).toByte() }
        dir.resolve(name).writeBytes(data)
        // The user is set before saveBleFile; the bundle later arrives under bundles/<userId> on
        // the server.
        g.yrManager.dataUserId.value = userId
        g.deviceRepo.saveBleFile("report-0A1B", dir.path, name, data.size)

        // single() fails unless exactly one file is waiting to be packed.
        g.deviceRepo.compressZ7(g.deviceRepo.findTo7ZFile().first().single())
        // Packing removes the raw file.
        assertFalse(dir.resolve(name).exists())
        g.deviceRepo.uploadBundle(g.deviceRepo.findToUploadFile().first().single())
        // After the upload the folder is empty, so the .7z file is gone too, and the upload queue
        // is empty.
        assertEquals(listOf<File>(), dir.listFiles()!!.toList())
        assertEquals(0, g.deviceRepo.findToUploadFile().first().size)

        val received = serverDir.resolve("bundles/$userId").listFiles()!!.single()
        assertTrue(received.name.endsWith("report-0A1B.7z"))
        val unpacked = tmp.newFile()
        SevenZ7.decompressFile(received.path, unpacked.path)
        assertArrayEquals(data, unpacked.readBytes())
    }

    @Test
    fun settingsAreKeptOnTheServer() = runBlocking {
        g.resourceRepo.setResources(ResourcesSetReq(userId, mapOf("data_upload" to "false")))
        // setResources also updates the flag in yrManager at once.
        assertFalse(g.yrManager.mDataUploadOpen)
        // another install of the app, signed in as the same user, reads them back
        val other = AppGraph(g.server)
        val settings = other.resourceRepo.getResources(ResourcesGetReq(userId))
        assertEquals("false", settings["data_upload"])
        // "notification" was never set in this test, so "true" is the value the server already
        // holds.
        assertEquals("true", settings["notification"])
        // Only the second graph's database is closed here; tearDown closes g's.
        other.db.close()
    }
}
