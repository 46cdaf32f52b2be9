package com.norvavel.go.data.transfer

import android.os.Looper
import com.norvavel.cpp.CApp
import com.norvavel.cpp.YrConstants
import com.norvavel.cpp.app.data.ExoData
import com.norvavel.cpp.app.data.MockHardware
import com.norvavel.cpp.lib.utils.FileUtil
import com.norvavel.go.data.GoSessionRecord
import com.norvavel.go.repo.AppGraph
import com.norvavel.log.Logger
import com.norvavel.stubs.backend.BackendServer
import java.io.File
import java.lang.reflect.Proxy
import kotlin.random.Random
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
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

/** YModem over key 25 between FileTransfer and MockHardware (the exoskeleton's side). */
@RunWith(RobolectricTestRunner::class)
@Config(application = CApp::class)
class FileTransferTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private lateinit var g: AppGraph
    private lateinit var transfer: FileTransfer
    /**
     * A Proxy Logger whose every call does nothing and returns null.
     */
    private val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, _, _ -> null } as Logger

    @Before
    fun setUp() {
        // A new server, storage folder and database for each test.
        g = AppGraph(BackendServer.start(0, tmp.newFolder().toPath()))
        ExoData.getInstance().mSessionRecord = GoSessionRecord()
        YrConstants.USE_MOCK_DEVICE = true
        MockHardware.getInstance().start()
        transfer = FileTransfer(g.app, g.deviceRepo, logger)
    }

    @After
    fun tearDown() {
        MockHardware.getInstance().stop()
        YrConstants.USE_MOCK_DEVICE = false
        g.server.stop()
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(cond: () -> Boolean) {
        // The ceiling here is ten seconds.
        val end = System.currentTimeMillis() + 10000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun uploadedFirmwareArrivesWholeAtTheDevice() {
        // Seeded so the same 2500 bytes are sent on every run.
        val firmware = File(tmp.root, "main_board_v1.0.1.bin").apply { writeBytes(Random(6).nextBytes(2500)) }
        transfer.startUpload(arrayOf(firmware))
        // reading turns false once the upload ends.
        waitFor { !transfer.reader.reading.value }
        assertEquals(100f, transfer.reader.progress.value)
        assertArrayEquals(firmware.readBytes(), MockHardware.getInstance().getUploadedFile(firmware.name))
    }

    @Test
    fun downloadedSessionFileIsWrittenAndRecorded() = runBlocking {
        transfer.startDownload()
        waitFor { !transfer.receiver.receiving.value }
        // first() takes the flow's current list, and single() requires exactly one file recorded
        // with status 0.
        val record = g.db.bleFilesDao().findByStatus(0).first().single()
        val file = File(FileUtil.getBleDataDir(), record.name)
        assertEquals(FileUtil.getBleDataDir().canonicalPath, record.dir)
        assertEquals(file.length().toInt(), record.byteSize)
        assertTrue(record.name.startsWith("data-0001-") && record.timestamp > 0)
        val lines = file.readLines()
        assertEquals("second,steps,distance_m,walking_time_s", lines.first())
        assertEquals("90,90,54.0,90", lines[90])
        assertTrue(file.length() > 1024)
        assertEquals(100, transfer.receiver.mProcess.value)
    }
}
