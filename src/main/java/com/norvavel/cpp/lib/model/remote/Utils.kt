package com.norvavel.cpp.lib.model.remote

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * The app's own version, from its package info.
 */
object Utils {

    fun getCurVersion(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getCurVCode(context: Context): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()

    fun getVersion(context: Context): String = getCurVersion(context)

    /** The version name as four parts, e.g. 1.0.0 -> 1.0.0.25 (the version code last). */
    fun getVersion4(context: Context): String {
        val parts = getCurVersion(context).split('.').take(3)
        return (parts + List(3 - parts.size) { "0" } + getCurVCode(context).toString()).joinToString(".")
    }
}
