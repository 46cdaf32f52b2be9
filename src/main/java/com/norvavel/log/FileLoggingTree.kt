/*
 * Routes messages of exactly one Timber priority into a concurrent queue, and a single background
 * coroutine writes that queue to daily log files in the "logs" cache directory. log and setUserId
 * only queue text. setUserId with record true starts the writer through save, and with record
 * false stops further queuing so the writer drains the queue and exits. The writer moves to a
 * numbered sibling file once the current file reaches 5 MB, switches files when a timestamped line
 * begins a new day, and prunes old files before opening a new one.
 */
package com.norvavel.log

import com.bw.yml.TimeOutHelper
import com.norvavel.cpp.lib.extend.Logger.Companion.LOG_FILE
import com.norvavel.cpp.lib.utils.FileUtil
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class FileLoggingTree constructor(private val level: Int, private val prefix: String, private val suffix: String = ".log") : Timber.DebugTree(),
    TimeOutHelper.ITimeOut {
    companion object {
        private const val MAX_LOG_FILE_SIZE = 5 * 1024 * 1024 // 5MB
        private const val MAX_LOG_TIME_DAY = 7
        /**
         * Shared by all instances; formatTime locks on it because SimpleDateFormat keeps mutable
         * state between calls.
         */
        private val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT)
        private val sdfYmd = SimpleDateFormat("yyyy-MM-dd", Locale.ROOT)
    }

    /**
     * Set by the writer once sending is closed and the queue is empty, which ends its loop.
     */
    private var isClosedForReceive = false
    /**
     * Once true, log and setUserId drop their input; it is set by setUserId with record false or
     * by a write failure.
     */
    private var isClosedForSend = false
    /**
     * Stops save from launching a second writer while one is running.
     */
    private var writing: Boolean = false
    private val logDir = FileUtil.getAppExternalCacheDir("logs")
    private val logs: Queue<String> = ConcurrentLinkedQueue()
    private val saveLogScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        // Only an exact match reaches log, so higher priorities are filtered out too.
        return priority == level
    }

    private fun async(block: suspend () -> Unit) {
        saveLogScope.launch(context = Dispatchers.IO, block = { block.invoke() })
    }

    private fun formatTime(): String {
        return synchronized(sdf) { sdf.format(Date()) } + " - "
    }

    fun setUserId(id: String, record: Boolean) {
        if (isClosedForSend) {
            return
        }
        // The marker is queued before the record decision, so a running writer still drains it
        // even when record is false.
        logs.add(formatTime() + " -------------------- userId: [${id}] - $prefix record: [${record}] --------------------")
        if (record) {
            save()
        } else {
            isClosedForSend = true
        }
    }

    private fun save() {
        if (writing) {
            return
        }
        writing = true
        async {
            withContext(Dispatchers.IO) {
                var index = 0
                var date = sdfYmd.format(Date())
                var logFile: File? = null
                var os: OutputStream? = null

                try {
                    while (!isClosedForReceive) {
                        val log: String? = logs.poll()
                        if (log != null) {
                            // The date string is ten characters long. When headers are on, a line
                            // whose first ten characters differ closes the stream, so the next
                            // file is named for that day. Without headers, the date from the
                            // writer's start is kept.
                            if (formatHeader() && log.length > date.length) {
                                if (!log.startsWith(date)) {
                                    date = log.substring(0, date.length)
                                    try {
                                        os?.close()
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                    os = null
                                    logFile = null
                                }
                            }
                            if (logFile == null || !logFile.exists()) {
                                // With prefix "app", the name is "app", then the eight date
                                // digits, then the suffix.
                                logFile = logDir.resolve(prefix + date.replace("-", "") + suffix)
                                os = null
                            }
                            // The index restarts for every line. If the current file is full and
                            // .1 is also at 5 MB, the scan steps through .1 to .2, stopping at the
                            // first file that is missing or smaller.
                            index = 0
                            try {
                                while (logFile!!.exists() && logFile.length() >= MAX_LOG_FILE_SIZE) {
                                    logFile = logDir.resolve(prefix + date.replace("-", "") + "." + ++index + suffix)
                                    os?.close()
                                    os = null
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            if (os == null) {
                                println("file exists: [${logFile?.exists()}] len: [${logFile?.length()}] path: [${logFile?.canonicalPath}]")
                                // A file that is missing or under 10 bytes counts as new, so old
                                // files are pruned before it is opened in append mode.
                                if (!logFile!!.exists() || logFile.length() < 10) {
                                    rotateLogFiles(logDir)
                                }
                                os = FileOutputStream(logFile, true)
                            }
                            os.write((log + '\n').toByteArray())
                        } else {
                            // When the queue is empty, the loop ends after sending is closed;
                            // otherwise it polls again every 5 ms.
                            if (isClosedForSend) {
                                isClosedForReceive = true
                            } else {
                                delay(5)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // After any failure, new messages are refused and queued ones are discarded.
                    isClosedForSend = true
                    logs.clear()
                } finally {
                    writing = false
                    try {
                        os?.close()
                        // A cancelled scope runs nothing more, so a later save call launches no
                        // new writer.
                        saveLogScope.cancel()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (isClosedForSend) {
            return
        }
        if (formatHeader()) {
            logs.add(formatTime() + message)
        } else {
            logs.add(message)
        }
    }

    /**
     * Timestamps and day switching apply only when level equals LOG_FILE.
     */
    private fun formatHeader() = level == LOG_FILE

    private fun rotateLogFiles(logDir: File) {
        try {
            // Numbered size-rollover files also match, so a day split into parts uses several of
            // the seven slots.
            logDir.listFiles { _, name ->
                name.startsWith(prefix) && name.endsWith(suffix)
            }?.let { files ->
                if (files.size >= MAX_LOG_TIME_DAY) {
                    val fileList = files.sortedBy { it.name }
                    // With nine matching files, indices 0 to 2 are deleted: the three
                    // earliest-named go and six stay. The file about to be opened is added to
                    // those.
                    for (index in 0..fileList.size - MAX_LOG_TIME_DAY) {
                        fileList[index].delete()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun createStackElementTag(element: StackTraceElement): String? {
        // The tag is unused because log never reads it.
        return ""
    }

    /**
     * Timeouts produce no action here.
     */
    override fun onTimeOut() {
    }
}
