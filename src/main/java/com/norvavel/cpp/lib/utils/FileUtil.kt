/*
 * Finds the app's folders, creating them when needed, and measures and formats their sizes. Every
 * folder getter goes through dir. The external folders fall back to the internal ones when
 * external storage is unavailable.
 */
package com.norvavel.cpp.lib.utils

import android.content.Context
import com.norvavel.cpp.CApp
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * The app's cache and file folders, under the application that CApp holds.
 */
object FileUtil {

    /**
     * The result of mkdirs is ignored, so the returned folder may not exist. A null or empty name
     * returns the parent itself.
     */
    private fun dir(parent: File, name: String?): File =
        (if (name.isNullOrEmpty()) parent else File(parent, name)).apply { mkdirs() }

    fun getAppCacheDir(name: String? = null): File = dir(CApp.application().cacheDir, name)

    fun getAppExternalCacheDir(name: String? = null): File =
        dir(CApp.application().externalCacheDir ?: CApp.application().cacheDir, name)

    fun getAppExternalFilesDir(): File =
        dir(CApp.application().getExternalFilesDir(null) ?: CApp.application().filesDir, null)

    /** Session files downloaded from the device. */
    fun getBleDataDir(): File = dir(getAppExternalFilesDir(), "ble_data")

    /** Deletes the file, or a folder with all it holds. */
    fun deleteFile(file: File): Boolean = file.deleteRecursively()

    /**
     * Adds up file lengths recursively. A folder that cannot be listed counts as 0.
     */
    fun getFileSize(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { getFileSize(it) } ?: 0L else file.length()

    /**
     * Works in powers of 1024 with two decimals: 1536 gives 1.50KB and 1023 gives 1023B.
     */
    fun formatSize(size: Long): String = when {
        size < 1024 -> "${size}B"
        size < 1024 * 1024 -> String.format(Locale.US, "%.2fKB", size / 1024.0)
        size < 1024L * 1024 * 1024 -> String.format(Locale.US, "%.2fMB", size / 1024.0 / 1024)
        else -> String.format(Locale.US, "%.2fGB", size / 1024.0 / 1024 / 1024)
    }

    /**
     * Uses the given context, not CApp. The file is truncated unless append is true.
     */
    fun openFileOutputStream(context: Context, fileName: String, dirName: String, append: Boolean = false) =
        FileOutputStream(File(dir(context.getExternalFilesDir(null) ?: context.filesDir, dirName), fileName), append)
}
