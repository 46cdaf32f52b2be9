/*
 * Points a logger's file and OBD outputs at files for user-1, then sends one line through the
 * device layer's f helper, one through o and one through e. It checks that each file holds only
 * its own lines and that the file log names the user, polling for up to five seconds rather than
 * reading once.
 */
package com.norvavel.log

import com.norvavel.cpp.CApp
import com.norvavel.cpp.lib.extend.f
import com.norvavel.cpp.lib.extend.Logger
import com.norvavel.cpp.lib.utils.FileUtil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
@Config(application = CApp::class)
class YrLoggerTest {

    /**
     * Joins every log file whose name starts with the prefix; a folder that cannot be listed reads
     * as empty.
     */
    private fun logText(prefix: String): String =
        FileUtil.getAppExternalCacheDir("logs").listFiles { _, n -> n.startsWith(prefix) }
            ?.joinToString("\n") { it.readText() } ?: ""

    private fun waitForLine(prefix: String, line: String) {
        val end = System.currentTimeMillis() + 5000
        while (!logText(prefix).contains(line)) {
            check(System.currentTimeMillis() < end) { "no [$line] in $prefix log" }
            Thread.sleep(20)
        }
    }

    @Test
    fun fileLinesOfTheDeviceLayerGoToTheLogFileAndObdLinesToTheObdFile() {
        // Removes every planted Timber tree, so that none left from earlier setup also receives
        // these lines.
        Timber.uprootAll()
        val logger = YrLogger()
        logger.setupFileLogging(Logger.LOG_FILE, "user-1", true)
        logger.setupFileLogging(Logger.LOG_OBD, "user-1", true)

        f("[ble] connected")          // the device layer's helper, through LoggerProvider
        logger.o("obd slot 3")
        logger.e("not for the files")

        waitForLine(Logger.LOG_FILE_PREFIX, "[ble] connected")
        waitForLine(Logger.LOG_OBD_PREFIX, "obd slot 3")
        assertTrue(logText(Logger.LOG_FILE_PREFIX).contains("userId: [user-1]"))
        assertFalse(logText(Logger.LOG_OBD_PREFIX).contains("[ble] connected"))
        assertFalse(logText(Logger.LOG_FILE_PREFIX).contains("not for the files"))
    }
}
