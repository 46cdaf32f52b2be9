/*
 * Reads device facts from Build, Settings and IpUtils. Most getters turn null into an empty string
 * with orEmpty.
 */
package com.norvavel.cpp.lib.analytics

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.Locale

object Statistics {

    //brand
    val isXiaomi: Boolean
        get() = "xiaomi".equals(Build.BRAND, ignoreCase = true)

    /**
     * Returns an empty string if reading ANDROID_ID throws. The return type still allows null from
     * the settings lookup.
     */
    fun getDeviceId(context: Context): String? {
        return try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (e: Exception) {
            ""
        }
    }

    fun getIpAddress(context: Context): String {
        return IpUtils.getIPAddress(context).orEmpty()
    }

    fun getWIFISSID(context: Context): String {
        return IpUtils.getWIFISSID(context).orEmpty()
    }

    //设备型号
    fun getDeviceModel(): String = Build.MODEL.orEmpty()

    //手机品牌
    fun getPhoneBrand(): String = Build.BRAND.orEmpty()

    //系统
    fun getSystem(): String = Build.BRAND.orEmpty()

    //系统版本
    fun getSysVersion(): String = Build.VERSION.RELEASE.orEmpty()

    //系统语言
    fun getSysLanguage(): String = Locale.getDefault().language.orEmpty()

}
