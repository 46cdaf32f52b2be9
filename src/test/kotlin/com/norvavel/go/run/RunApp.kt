package com.norvavel.go.run

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.norvavel.cpp.YrConstants
import com.norvavel.cpp.app.data.MockHardware
import com.norvavel.stubs.backend.BackendServer
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.nio.file.Files
import java.time.Duration
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry

/**
 * The run command (README, "Run the app"): the app on Robolectric as a phone would start it, with
 * the backend stand-in and the device stand-in. Not a test: surefire's default names skip it.
 *
 *     mvn -B -o test -Dtest=RunApp [-Drun.script=steps.txt] [-Drun.out=target/run]
 *
 * Script lines: tap TEXT | type FIELD=TEXT | type TEXT | back | wait MS | grant | deny |
 * wechat CODE | qr TEXT | image FILE | cancel ('#' starts a comment).
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val top get() = stack.last().get()
    private val out = File(System.getProperty("run.out") ?: "target/run").apply { mkdirs() }
    private var shot = 0

    @Test
    fun run() {
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        start(launch)
        follow()
        show("start")
        val script = System.getProperty("run.script")?.let { File(it).readLines() } ?: emptyList()
        for (line in script.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            step(line.substringBefore(' '), line.substringAfter(' ', ""))
            show(line)
        }
    }

    private fun step(cmd: String, arg: String) {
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
            "qr" -> result(Activity.RESULT_OK, Intent().putExtra("qrcode_text", arg))
            "image" -> {
                val asked = shadowOf(top).peekNextStartedActivityForResult()?.intent
                val target = asked?.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
                if (target != null) {
                    app.contentResolver.openOutputStream(target)!!.use { Files.copy(File(arg).toPath(), it) }
                    result(Activity.RESULT_OK, null)
                } else result(Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(arg))))
            }
            "cancel" -> result(Activity.RESULT_CANCELED, null)
            else -> error("unknown step: $cmd")
        }
        follow()
    }

    /** 100 ms pass: in real time (network, coroutine delays), on the looper and on Compose's clock. */
    private fun tick() {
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

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.add(Robolectric.buildActivity(cls, intent).setup())
    }

    /** Runs the app until nothing changes for 3 s: opens what it started, drops what it finished. */
    private fun follow() {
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
                val asked = shadowOf(prev.get()).nextStartedActivityForResult
                val a = shadowOf(done.get())
                if (asked != null) shadowOf(prev.get()).receiveResult(asked.intent, a.resultCode, a.resultIntent)
            }
            quiet = 0
        }
    }

    private fun show(title: String) {
        compose.waitForIdle()
        println("==== $title")
        if (stack.isEmpty()) { println("(no activity: the app closed)"); return }
        println("[${top.javaClass.simpleName}]")
        val roots = runCatching { compose.onAllNodes(isRoot()).fetchSemanticsNodes() }.getOrDefault(emptyList())
        if (roots.isEmpty()) printViews(top.window.decorView, "")
        roots.forEach { printNode(it, "") }
        backendLog.flush().forEach { println("backend: $it") }
        // A PNG only where Robolectric draws for real (graphicsMode NATIVE); legacy graphics draw nothing.
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            val v = top.window.decorView
            val bmp = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            v.draw(Canvas(bmp))
            File(out, "%02d.png".format(shot++)).outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun printNode(n: SemanticsNode, indent: String) {
        val c = n.config
        val parts = listOfNotNull(
            c.getOrNull(SemanticsProperties.Text)?.joinToString(" ")?.let { "\"$it\"" },
            c.getOrNull(SemanticsProperties.EditableText)?.let { "field[$it]" },
            c.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.let { "desc=$it" },
            c.getOrNull(SemanticsProperties.ToggleableState)?.let { "state=$it" },
            if (c.contains(androidx.compose.ui.semantics.SemanticsActions.OnClick)) "(tap)" else null,
        )
        if (parts.isNotEmpty()) println(indent + parts.joinToString(" "))
        n.children.forEach { printNode(it, if (parts.isNotEmpty()) "$indent  " else indent) }
    }

    private fun printViews(v: View, indent: String) {
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotEmpty()) println("$indent\"${v.text}\"")
        else v.contentDescription?.let { println("${indent}desc=$it") }
        if (v is ViewGroup) (0 until v.childCount).forEach { printViews(v.getChildAt(it), indent) }
    }

    /** The backend stand-in logs each request to System.err; this keeps a copy of those lines. */
    private object backendLog {
        private val buf = ByteArrayOutputStream()
        val err: PrintStream = System.err
        fun install() = System.setErr(PrintStream(object : java.io.OutputStream() {
            override fun write(b: Int) { synchronized(buf) { buf.write(b) }; err.write(b) }
        }, true))
        fun flush(): List<String> = synchronized(buf) { buf.toString().also { buf.reset() } }.lines()
            .filter { it.matches(Regex("^(GET|POST|PUT|DELETE|PATCH) .*|^sms code .*")) }
    }

    companion object {
        private var backend: BackendServer? = null

        @BeforeClass
        @JvmStatic
        fun startHost() {
            backendLog.install()
            backend = BackendServer.start(0, Files.createTempDirectory("run-backend"))
            System.setProperty("api_server", backend!!.baseUrl())
            // The app's BlePeripheral starts MockHardware when it connects to the mock device.
            YrConstants.USE_MOCK_DEVICE = true
        }

        @AfterClass
        @JvmStatic
        fun stopHost() {
            MockHardware.getInstance().stop()
            backend?.stop()
        }
    }
}
