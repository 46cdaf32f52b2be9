/*
 * Reacts to every navigation destination change by syncing the selected bottom tab and tinting the
 * status bar to suit the screen. The tab is taken from the destination's parent hierarchy, and the
 * color from the first path segment of its route. The color is applied in a coroutine on the given
 * scope after a short delay.
 */
package com.norvavel.go.ui.main

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

import com.norvavel.cpp.lib.extend.logv
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.transparent
import com.norvavel.go.ui.theme.white

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainScreenDestinationListener(
    private val scope: CoroutineScope,
    private val selectItem: MutableState<String>,
    private val context: Context
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        // Only the part before the first slash counts, so a route such as "device_info/{id}"
        // matches as "device_info". A destination with no route gives null, and the status bar is
        // then left untouched.
        val route = destination.route?.split("/")?.get(0)
        logv(
            "route: [$route], destination: [${destination.hierarchy.toList().joinToString(
                ", ", "[ ", " ]"
            )}]"
        )
        // Checking the whole hierarchy rather than the route alone keeps a tab selected for
        // screens nested under that tab's graph. If no branch matches, selectItem keeps its
        // previous value.
        when {
            destination.hierarchy.any { it.route == "数据" } -> selectItem.value = "数据"
            destination.hierarchy.any { it.route == "控制" } -> selectItem.value = "控制"
            destination.hierarchy.any { it.route == "我的" } -> selectItem.value = "我的"
        }
        if (!route.isNullOrBlank()) {
            val color = when {
                route in arrayOf(
                    "数据",
                    "控制",
                    "我的",
                    "data",
                    "user",
                    "after_sales",
                    "about",
                    "web_view"
                ) -> white

                route in arrayOf(
                    "settings",
                    "data_summary",
                    "ble_scanner",
                    "device_info",
                    "device_fw_info"
                ) ->
                    colorDivision

                route in arrayOf("shared_report") -> Color(0xFFF9F8FD)

                route in arrayOf("logout") -> transparent

                else -> white
            }
            // The window is reached by casting context to Activity, so the context passed in must
            // be an Activity. The color change is deferred by 100 ms.
            scope.launch {
                delay(100)
                (context as Activity).window.statusBarColor = color.toArgb()
            }
        }
    }
}
