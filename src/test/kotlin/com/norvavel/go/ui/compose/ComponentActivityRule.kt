/*
 * A JUnit rule that registers ComponentActivity with Robolectric's package manager before the
 * wrapped statement runs, so a compose rule can then start that activity.
 */
package com.norvavel.go.ui.compose

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import org.junit.rules.TestRule
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf

/** The manifest declares no ComponentActivity for createComposeRule to start: this registers it first. */
fun componentActivityRegistered(): TestRule = TestRule { base, _ ->
    object : Statement() {
        override fun evaluate() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            // addActivityIfNotPresent leaves an existing entry alone, so the rule can run before
            // every test.
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
            base.evaluate()
        }
    }
}
