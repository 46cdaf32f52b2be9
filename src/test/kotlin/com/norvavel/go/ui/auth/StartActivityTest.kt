package com.norvavel.go.ui.auth

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.norvavel.cpp.lib.db.login
import com.norvavel.go.MainActivity
import com.norvavel.go.YApp
import com.norvavel.go.run.AppDriver
import com.tencent.mmkv.MMKV
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.annotation.Config

/** The app as the launcher starts it: YApp, then StartActivity's LaunchView picks the first screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = YApp::class)
class StartActivityTest {
    /** Drives the composition clock that LaunchView's delays run on. */
    @get:Rule val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<YApp>()

    private fun launch(): Intent {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val start = Robolectric.buildActivity(StartActivity::class.java, launcher).setup().get()
        // LaunchView waits up to ~2.5 s for the operator type (a coroutine delay in real time)
        for (i in 0 until 100) {
            if (start.isFinishing) break
            Thread.sleep(50)
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS)
            compose.mainClock.advanceTimeBy(50)
        }
        assertTrue(start.isFinishing)
        return shadowOf(start).nextStartedActivity
    }

    @Test
    fun loggedOutOpensLogin() {
        val next = launch()
        assertEquals(AuthActivity::class.java.name, next.component!!.className)
        val auth = Robolectric.buildActivity(AuthActivity::class.java, next).setup()
        assertTrue(!auth.get().isFinishing)
        auth.destroy()
    }

    @Test
    fun storedLoginOpensMain() {
        MMKV.mmkvWithID(app.packageName, MMKV.MULTI_PROCESS_MODE).login = true
        val next = launch()
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        assertTrue(!main.get().isFinishing)
        // its view models observe the process-wide ExoData: cleared with the activity
        main.destroy()
    }

    @Test
    fun anExpiredSignInIsRefreshedOnceAndARefusedRefreshSignsOut() {
        val backend = AppDriver.startHost()
        val d = AppDriver(compose)
        try {
            d.step("login", "13900139301")
            // the first calls all get 400 and refresh with the same refresh token: one MainActivity stays
            d.step("expire", "")
            assertEquals(listOf(MainActivity::class.java), d.stack.map { it.get().javaClass })
            d.step("expire", "all")
            // five calls waiting in the interceptor fill OkHttp's per-host limit: the refresh waits out their 15 s timeout
            d.step("wait", "20000")
            assertTrue(d.top is AuthActivity)
        } finally {
            d.close()
            backend.stop()
        }
    }
}
