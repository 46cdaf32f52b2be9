/*
 * Installs itself as the process-wide default uncaught-exception handler. On a crash it writes a
 * report to a log in the app cache's "crash" directory, then passes the exception to the handler
 * that was installed before it. init must run before any crash, because uncaughtException
 * dereferences both the saved context and the saved handler with !!. A report holds the collected
 * version and time entries, then the stack traces of the exception and its causes.
 * saveTimeout2File writes any text to a separate log in the same directory and does not use the
 * saved context.
 */
package com.norvavel.cpp.lib.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.norvavel.cpp.R
import java.io.File
import java.io.FileNotFoundException
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * UncaughtException处理类, 当程序发生Uncaught异常的时候, 有该类来接管程序,并记录错误报告.
 */
class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {
    /**
     * Set by init; used for the package lookup and for the app name in the crash file name.
     */
    private var mContext: Context? = null
    private var mDefaultHandler: Thread.UncaughtExceptionHandler? = null
    /**
     * Kept across reports: keys are overwritten, never cleared, so a failed package lookup leaves
     * the previous report's values in place.
     */
    private val info = HashMap<String, String>()
    /**
     * Locale.ROOT keeps the formatted time independent of the device locale.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.ROOT)

    /**
     * 初始化
     */
    fun init(context: Context) {
        mContext = context
        // Keeps the previous handler so a crash is still passed on after it has been logged.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    override fun uncaughtException(thread: Thread, ex: Throwable) {
        // Prints, then saves the report, then forwards, so the previous handler still receives
        // every crash.
        ex.printStackTrace()
        handleException(ex)
        mDefaultHandler!!.uncaughtException(thread, ex)
    }

    /**
     * 自定义错误处理,收集错误信息并保存到文件.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private fun handleException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        }
        // 收集设备参数信息
        collectDeviceInfo(mContext!!)
        // 保存日志文件
        saveCrashInfo2File(ex)
        return true
    }

    /**
     * 收集设备参数信息
     */
    private fun collectDeviceInfo(context: Context) {
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                // A missing versionName is stored as the literal text "null".
                val versionName = pi.versionName ?: "null"
                var versionCode = ""
                // longVersionCode exists only from API 28, so on older devices versionCode stays
                // empty.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) versionCode = "" + pi.longVersionCode
                info["versionName"] = versionName
                info["versionCode"] = versionCode
                val currentTime = format.format(Date())
                info["time"] = currentTime
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private fun saveCrashInfo2File(ex: Throwable): String {
        val sb = StringBuffer()
        // HashMap iteration order is unspecified, so the key=value lines may appear in any order.
        for ((key, value) in info) {
            sb.append("$key=$value\r\n")
        }
        val writer = StringWriter()
        var printWriter: PrintWriter? = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        // Each cause in the chain is also printed as its own trace after the top-level trace.
        var cause = ex.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        printWriter!!.close()
        val result = writer.toString()
        // Converts the trace's "\n" line ends to "\r\n", matching the key=value lines above.
        sb.append(result.replace("\n", "\r\n"))
        var fos: RandomAccessFile? = null
        // If mContext is null, the template yields the name "null_crash.log".
        val fileName2 = "${mContext?.getString(R.string.app_name)}_crash.log"
        try {
            val path = FileUtil.getAppCacheDir("crash")
            val filepath = path.canonicalPath
            val dir = File(filepath.trim { it <= ' ' })
            // mkdir creates only the last directory level and does not create missing parents.
            if (!dir.exists()) dir.mkdir()
            println("保存异常日志文件：$filepath$fileName2")

            fos = RandomAccessFile(File(dir, fileName2), "rw")
            val fileLength = fos.length()
            // At 30 MiB (31457280 bytes) or more, the quotient is at least 1, so writing restarts
            // at offset 0 and overwrites old bytes in place. Smaller files are appended to.
            if (fileLength / (30 * 1024 * 1024) > 0) {
                fos.seek(0)
            } else {
                fos.seek(fileLength)
            }
            fos.write(sb.toString().toByteArray(Charset.forName("utf-8")))
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            fos?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns the file name even when the write failed.
        return fileName2
    }

    /**
     * Writes txt plus "\r\n" to "<name>.log" in the crash directory and returns true only if the
     * write finished. add=false replaces the file's contents. With add=true the text is appended,
     * or written from offset 0 once the file holds 300 MiB or more.
     */
    fun saveTimeout2File(txt: String, name: String = "timeout", add: Boolean = true): Boolean {
        var fos: RandomAccessFile? = null
        // Spaces are removed from the name, so "my log" becomes "mylog.log".
        val fileName2 = "$name.log".replace(" ", "")
        try {
            val path = FileUtil.getAppCacheDir("crash")
            val filepath = path.canonicalPath
            val dir = File(filepath.trim { it <= ' ' })
            if (!dir.exists()) dir.mkdir()

            fos = RandomAccessFile(File(dir, fileName2), "rw")
            val fileLength = fos.length()
            if (fileLength / (300 * 1024 * 1024) > 0 || !add) {
                // setLength(0) truncates, so that no bytes from the earlier contents remain after
                // the new text.
                if (!add) fos.setLength(0)
                fos.seek(0)
            } else {
                fos.seek(fileLength)
            }
            val txt2 = txt + "\r\n"
            fos.write(txt2.toByteArray(Charset.forName("utf-8")))
            try {
                fos.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return true
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        try {
            fos?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    companion object {
        /**
         * Created on first access. The constructor is private, so this is the only way to get an
         * instance.
         */
        val instance: CrashHandler by lazy {CrashHandler()}
    }
}
