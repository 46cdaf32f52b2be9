package com.norvavel.go.ui.control

import com.norvavel.go.ui.compose.componentActivityRegistered
import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The device stand-in is reached through YrScannerViewModel, which is not in the build yet; the
// force set here stands in for the value the device streams back.
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class ControlScreenTest {
    val rule = createComposeRule()

    @get:Rule
    val chain: RuleChain = RuleChain.outerRule(componentActivityRegistered()).around(rule)

    @Test
    fun upAndDownMoveTheForceOneGear() {
        val sent = mutableListOf<Float>()
        rule.setContent {
            var force by remember { mutableFloatStateOf(100f) }
            ControlScreen(force = force, connected = true, enable = true,
                onForceSet = { sent += it; force = it })
        }
        rule.onNodeWithText("二档").assertExists()
        // clickables in order: power switch, down, up, then the top bar's patient and connect chips
        val buttons = rule.onAllNodes(hasClickAction())
        buttons[2].performClick()
        rule.onNodeWithText("三档").assertExists()
        buttons[1].performClick()
        buttons[1].performClick()
        rule.onNodeWithText("一档").assertExists()
        assertEquals(listOf(150f, 100f, 50f), sent)
    }

    @Test
    fun forceButtonsAreDisabledDuringEmergencyStop() {
        val sent = mutableListOf<Float>()
        rule.setContent {
            ControlScreen(force = 100f, connected = true, enable = true, emergencyStop = true,
                onForceSet = { sent += it })
        }
        val buttons = rule.onAllNodes(hasClickAction())
        buttons[1].assertIsNotEnabled()
        buttons[2].assertIsNotEnabled()
        assertEquals(emptyList<Float>(), sent)
    }
}
