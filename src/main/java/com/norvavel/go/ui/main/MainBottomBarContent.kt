/*
 * Renders the main screen's bottom navigation bar on a white surface with matching tonal and
 * shadow elevation, and turns taps into navigation. The shared selectItem state holds the selected
 * value: the bar reads it to highlight a tab, and a tap writes the new value before navigating,
 * with that same value used as the route.
 */
package com.norvavel.go.ui.main

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController

import com.norvavel.go.R
import com.norvavel.go.ui.theme.elevation
import com.norvavel.go.ui.widget.BottomNavigationBar

class MainBottomBarContent(
    private val selectItem: MutableState<String>,
    private val navController: NavHostController
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Surface(
            color = Color.White,
            tonalElevation = elevation,
            shadowElevation = elevation
        ) {
            BottomNavigationBar(
                modifier = Modifier.padding(),
                listOf("数据", "控制", "我的"),
                listOf(
                    R.drawable.ic_data,
                    R.drawable.ic_control,
                    R.drawable.ic_person
                ),
                selectItem.value
            ) {
                // Tapping the tab that is already selected returns early, so no duplicate
                // navigation is issued and the back stack stays as it is.
                if (it == selectItem.value)
                    return@BottomNavigationBar
                selectItem.value = it
                navController.navigate(it) {
                    launchSingleTop = true
                    restoreState = true
                    // Single-top launch, state restore and popping up to the graph's start
                    // destination with saved state together keep one copy of each tab on the back
                    // stack and bring back a tab's earlier screens when it is selected again.
                    popUpTo(navController.graph.findStartDestination().id) {
                        saveState = true
                    }
                }
            }
        }
    }

}
