/*
 * Holds app-level helpers. Two of them read the package name and the version name from a Context
 * and return an empty string if the lookup throws. A suspend function fetches the device's public
 * IP address as plain text from api.ipify.org on the IO dispatcher.
 */
package com.norvavel.go.util

import android.content.Context

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import kotlin.io.readText
import kotlin.io.use
import kotlin.text.Charsets

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * APP相关工具类
 *
 */
object AppUtils {

    /**
     * 获取APP的包名
     *
     * @param context 上下文
     * @return 当前应用的包名
     */
    fun getAppPkg(context: Context): String {
        return try {
            context.packageName
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 获取APP的版本号
     *
     * @param context 上下文
     * @return 当前应用的版本号
     */
    fun getAppVersion(context: Context): String {
        return try {
            // Flags 0 asks for no extra package data, and a null versionName also falls back to an
            // empty string.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }


    suspend fun getPublicIPAddress(): String = withContext(Dispatchers.IO) {
        val url = URL("https://api.ipify.org")
        val connection = url.openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "GET"
            val reader = BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8))
            // use closes the reader even when reading throws, and trim removes surrounding
            // whitespace from the body. Exceptions from connecting or reading reach the caller,
            // while the finally block disconnects in either case.
            reader.use { it.readText() }.trim()
        } finally {
            connection.disconnect()
        }
    }



}
