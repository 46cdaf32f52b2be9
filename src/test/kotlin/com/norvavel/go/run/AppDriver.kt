package com.norvavel.go.run

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.king.zxing.CaptureActivity
import com.norvavel.cpp.YrConstants
import com.norvavel.stubs.backend.BackendServer
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.io.File
import java.nio.file.Files
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs the app as a phone would, for RunApp and the tests: starts the launcher activity, follows the
 * activities the app starts and finishes, and plays RunApp's script steps (see its comment).
 * Needs a createEmptyComposeRule: the activities set their own content.
 */
class AppDriver(private val compose: ComposeTestRule) {
    val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    val stack = ArrayList<ActivityController<out Activity>>()
    val top get() = stack.last().get()

    fun launch() {
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        follow()
    }

    /** Destroys the activities still open (their view models observe process-wide state). */
    fun close() {
        stack.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        stack.clear()
    }

    fun step(cmd: String, arg: String) {
        when (cmd) {
            "tap" -> compose.onAllNodes(hasText(arg, substring = true) or hasContentDescription(arg, substring = true))
                .onFirst().performClick()
            "type" -> if (arg.contains('=')) {
                val field = arg.substringBefore('=')
                compose.onAllNodes(hasSetTextAction() and (hasText(field, substring = true) or hasContentDescription(field, substring = true)))
                    .onFirst().performTextReplacement(arg.substringAfter('='))
            } else compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement(arg)
            "back" -> top.onBackPressed()
            "wait" -> repeat((arg.toLong() / 100).toInt()) { tick() }
            "grant", "deny" -> {
                val req = shadowOf(top).lastRequestedPermission ?: error("no permission request")
                if (cmd == "grant") shadowOf(app).grantPermissions(*req.requestedPermissions)
                val r = if (cmd == "grant") android.content.pm.PackageManager.PERMISSION_GRANTED else android.content.pm.PackageManager.PERMISSION_DENIED
                top.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, IntArray(req.requestedPermissions.size) { r })
            }
            "wechat" -> start(wechatIntent(arg))
            // the app's own scanner activity, open on top, decodes the text as its camera would; else a scanner app answers
            "qr" -> (top as? CaptureActivity)?.onScanResultCallback(Result(arg, null, null, BarcodeFormat.QR_CODE))
                ?: result(Activity.RESULT_OK, Intent().putExtra("qrcode_text", arg))
            "image" -> {
                val asked = shadowOf(top).peekNextStartedActivityForResult()?.intent
                val target = asked?.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
                if (target != null) {
                    app.contentResolver.openOutputStream(target)!!.use { Files.copy(File(arg).toPath(), it) }
                    result(Activity.RESULT_OK, null)
                } else result(Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(arg))))
            }
            "cancel" -> result(Activity.RESULT_CANCELED, null)
            // the code the backend stand-in sent to the phone ARG, typed as the user would read it from the SMS
            "smscode" -> compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement(host!!.lastSmsCode(arg) ?: error("no SMS code sent to $arg"))
            else -> error("unknown step: $cmd")
        }
        follow()
    }

    /** 100 ms pass: in real time (network, coroutine delays), on the looper and on Compose's clock. */
    fun tick() {
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        compose.mainClock.advanceTimeBy(100)
        compose.waitForIdle()
    }

    /** Answers the current activity's last startActivityForResult as the started app would. */
    private fun result(code: Int, data: Intent?) {
        val asked = shadowOf(top).nextStartedActivityForResult ?: error("no activity result asked for")
        shadowOf(top).receiveResult(asked.intent, code, data)
    }

    /** What the WeChat app sends back after a granted sign-in, built with the SDK's own channel. */
    private fun wechatIntent(code: String): Intent {
        var sent: Intent? = null
        val weChat = object : ContextWrapper(app) {
            override fun getPackageName() = "com.tencent.mm"
            override fun startActivity(intent: Intent) { sent = intent }
        }
        val bundle = Bundle().also { SendAuth.Resp().apply { this.code = code; errCode = 0 }.toBundle(it) }
        MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = app.packageName + ".wxapi.WXEntryActivity"
            this.bundle = bundle
        })
        return sent!!.setPackage(null)
    }

    fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Runs the app until nothing changes for 3 s: opens what it started, drops what it finished. */
    fun follow() {
        var quiet = 0
        while (quiet < 30 && stack.isNotEmpty()) {
            tick()
            quiet++
            val next = stack.reversed().firstNotNullOfOrNull { shadowOf(it.get()).nextStartedActivity }
                ?: shadowOf(app).nextStartedActivity
            if (next != null) {
                if (next.component != null) start(next) else println("(started outside the app: $next)")
                quiet = 0
                continue
            }
            val i = stack.indexOfLast { it.get().isFinishing }
            if (i < 0) continue
            val done = stack.removeAt(i)
            done.pause().stop().destroy()
            stack.getOrNull(i - 1)?.let { prev ->
                // its own start for a result, passing over others left unanswered (a permission request)
                val asked = generateSequence { shadowOf(prev.get()).nextStartedActivityForResult }
                    .firstOrNull { it.intent.component?.className == done.get().javaClass.name }
                val a = shadowOf(done.get())
                if (asked != null) shadowOf(prev.get()).receiveResult(asked.intent, a.resultCode, a.resultIntent)
            }
            quiet = 0
        }
    }

    companion object {
        /** The backend stand-in startHost started last. */
        var host: BackendServer? = null

        /** The backend stand-in on a free port, the app pointed at it, and the device stand-in. */
        fun startHost(): BackendServer {
            val backend = BackendServer.start(0, Files.createTempDirectory("app-backend"))
            host = backend
            System.setProperty("api_server", backend.baseUrl())
            // The app's BlePeripheral starts MockHardware when it connects to the mock device.
            YrConstants.USE_MOCK_DEVICE = true
            return backend
        }
    }
}
