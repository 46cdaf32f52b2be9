/*
 * A composable with no UI that, while it stays in the composition, listens to the network and GPS
 * providers and passes GPS fixes to its caller. The latest reported fix is held in remembered
 * state. A coroutine started next to the listeners falls back to cached last-known fixes, but only
 * while that state is still null. Both listeners are removed when the effect is disposed.
 */
package com.norvavel.go.ui.main

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat

import com.norvavel.cpp.lib.extend.logd
import com.norvavel.cpp.lib.extend.logi
import com.norvavel.cpp.lib.extend.logw

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun LocationView(onLocationChanged: (location: Location) -> Unit = {}) {
    val context = LocalContext.current
    // Null until the first fix is reported; the fallback steps below test it to decide whether a
    // cached fix is still needed.
    var mLocation by remember { mutableStateOf<Location?>(null) }
    val coroutineScope = rememberCoroutineScope()
    // The key is a constant, so registration happens once per entry into composition rather than
    // on every recomposition.
    DisposableEffect(true) {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        logd("location: [start]")
        // Network fixes are only logged here; they never update mLocation or reach the caller.
        val networkLocationListener = LocationListener { location ->
            logw("location: [${location.provider}] - [${location.longitude}, ${location.latitude}]")
        }
        val gpsLocationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                logw("location: [gps - ${location.provider}] - [${location.longitude}, ${location.latitude}]")

                // Setting state before the callback lets the later fallback checks see a live fix
                // and skip the cached ones.
                mLocation = location
                onLocationChanged(location)
            }

            override fun onProviderDisabled(provider: String) {}

            override fun onProviderEnabled(provider: String) {}
        }
        // Both permissions must be granted; if either is missing nothing is registered or
        // reported, while onDispose still calls removeUpdates.
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {

            // Zero minimum time and distance request every update the provider produces.
            locationManager.requestLocationUpdates(
                LocationManager.NETWORK_PROVIDER, 0L, 0f, networkLocationListener
            )
            locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 0L, 0f, gpsLocationListener
            )

            // Use the last known locations until a fresh fix arrives
            coroutineScope.launch {
                // Waiting 3 s gives a live GPS fix time to arrive first; a fix at 1 s sets
                // mLocation and all three cached values are then ignored. Otherwise the first
                // non-null of GPS, network, passive wins.
                delay(3000)
                var location =
                    locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                location?.let {
                    logd("location: [${it.provider}] - [${it.longitude}, ${it.latitude}]")
                    if (mLocation == null) {
                        mLocation = it
                        onLocationChanged(it)
                    }
                }
                delay(50)
                location =
                    locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                location?.let {
                    logd("location: [${it.provider}] - [${it.longitude}, ${it.latitude}]")
                    if (mLocation == null) {
                        mLocation = it
                        onLocationChanged(it)
                    }
                }
                delay(50)
                location =
                    locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER)
                location?.let {
                    logd("location: [${it.provider}] - [${it.longitude}, ${it.latitude}]")
                    if (mLocation == null) {
                        mLocation = it
                        onLocationChanged(it)
                    }
                }
            }
        }
        // Leaving the composition also cancels the remembered coroutine scope, so a pending
        // fallback never runs afterwards.
        onDispose {
            logi("location onDispose()")
            locationManager.removeUpdates(networkLocationListener)
            locationManager.removeUpdates(gpsLocationListener)
        }
    }
}
