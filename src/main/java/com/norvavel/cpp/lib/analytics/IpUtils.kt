package com.norvavel.cpp.lib.analytics

import android.content.Context
import android.net.wifi.WifiManager
import java.net.Inet4Address
import java.net.NetworkInterface

object IpUtils {

    /** The first IPv4 address of an interface that is up, other than loopback. */
    fun getIPAddress(context: Context): String? =
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }?.hostAddress

    /** The connected Wi-Fi network's name, without the quotes Android puts around it. */
    @Suppress("DEPRECATION")
    fun getWIFISSID(context: Context): String? {
        val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        return wifi?.connectionInfo?.ssid?.removeSurrounding("\"")
    }
}
