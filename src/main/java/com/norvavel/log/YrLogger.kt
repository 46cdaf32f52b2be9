package com.norvavel.log

import android.util.Log
import com.norvavel.cpp.lib.extend.Logger.Companion.LOG_FILE
import com.norvavel.cpp.lib.extend.Logger.Companion.LOG_FILE_PREFIX
import com.norvavel.cpp.lib.extend.Logger.Companion.LOG_OBD
import com.norvavel.cpp.lib.extend.Logger.Companion.LOG_OBD_PREFIX
import com.norvavel.cpp.lib.extend.LoggerProvider
import java.lang.ref.SoftReference
import timber.log.Timber

/**
 * The app's Logger on Timber. Creating it makes it the provider of the device layer's log helpers
 * (logv, loge, f...). f lines go to the LOG_FILE level and o lines to LOG_OBD, which only the
 * FileLoggingTrees planted by setupFileLogging write; the other levels go to logcat.
 */
class YrLogger : Logger {

    private val fileTrees = HashMap<Int, FileLoggingTree>()

    init {
        LoggerProvider.provider = SoftReference(this)
        if (Timber.forest().none { it is LogcatTree }) {
            Timber.plant(LogcatTree())
        }
    }

    /** Logcat gets the android.util.Log levels only, not the file levels 33 and 34. */
    private class LogcatTree : Timber.DebugTree() {
        override fun isLoggable(tag: String?, priority: Int) = priority <= Log.ASSERT
    }

    override fun f(t: Throwable) = Timber.log(LOG_FILE, t)

    override fun f(t: Throwable?, message: String?, vararg args: Any?) = Timber.log(LOG_FILE, t, message, *args)

    override fun f(message: String, vararg args: Any?) = Timber.log(LOG_FILE, message, *args)

    override fun o(message: String) = Timber.log(LOG_OBD, message)

    override fun printLog(priority: Int, t: Throwable?, message: String?, vararg args: Any?) =
        Timber.log(priority, t, message, *args)

    override fun setupFileLogging(level: Int, id: String, record: Boolean) {
        val tree = synchronized(fileTrees) {
            fileTrees.getOrPut(level) {
                FileLoggingTree(level, if (level == LOG_OBD) LOG_OBD_PREFIX else LOG_FILE_PREFIX).also { Timber.plant(it) }
            }
        }
        tree.setUserId(id, record)
    }

    override fun v(message: String) = Timber.v(message)

    override fun d(message: String) = Timber.d(message)

    override fun i(message: String) = Timber.i(message)

    override fun i(t: Throwable) = Timber.i(t)

    override fun w(message: String) = Timber.w(message)

    override fun e(message: String) = Timber.e(message)

    override fun logH(message: String) = Timber.log(LOG_FILE, message)
}
