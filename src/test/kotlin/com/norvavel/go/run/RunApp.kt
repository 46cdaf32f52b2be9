package com.norvavel.go.run

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.norvavel.cpp.app.data.MockHardware
import com.norvavel.stubs.backend.BackendServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry

/**
 * The run command (README, "Run the app"): the app on Robolectric as a phone would start it, with
 * the backend stand-in and the device stand-in. Not a test: surefire's default names skip it.
 *
 *     mvn -B -o test -Dtest=RunApp [-Drun.script=steps.txt] [-Drun.out=target/run]
 *
 * Script lines: tap TEXT | last TEXT | press TEXT | type FIELD=TEXT | type TEXT | back | wait MS |
 * grant | deny | wechat CODE | qr TEXT | image FILE | cancel | login PHONE | bluetooth | check |
 * link TEXT | sms PHONE | location LON LAT | device estop 1|0 | device obd BITFIELD | expire [all] |
 * setting KEY=VALUE ('#' starts a comment; README says what each does).
 */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val driver by lazy { AppDriver(compose) }
    private val top get() = driver.top
    private val out = File(System.getProperty("run.out") ?: "target/run").apply { mkdirs() }
    private var shot = 0
    private var clipboard: String? = null

    @Test
    fun run() {
        // The clock moves only with the driver's ticks: the 我的 tab's banner scrolls forever, and an
        // auto-advancing clock would never let the screen settle.
        compose.mainClock.autoAdvance = false
        driver.launch()
        show("start")
        val script = System.getProperty("run.script")?.let { File(it).readLines() } ?: emptyList()
        for (line in script.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            driver.step(line.substringBefore(' '), line.substringAfter(' ', ""))
            show(line)
        }
    }

    private fun show(title: String) {
        compose.waitForIdle()
        println("==== $title")
        if (driver.stack.isEmpty()) { println("(no activity: the app closed)"); return }
        println("[${top.javaClass.simpleName}]")
        // the top activity's own screen (its windows' Compose content, dialogs included), else its views
        val roots = runCatching { compose.onAllNodes(isRoot()).fetchSemanticsNodes() }.getOrDefault(emptyList())
            .filter { n -> (n.root as? ViewRootForTest)?.view?.context?.let { activityOf(it) } === top }
        if (roots.isEmpty()) printViews(top.window.decorView, "")
        roots.forEach { printNode(it, "") }
        backendLog.flush().forEach { println("backend: $it") }
        val clip = driver.app.getSystemService(ClipboardManager::class.java)!!.primaryClip?.getItemAt(0)?.text?.toString()
        if (clip != clipboard) println("clipboard: $clip").also { clipboard = clip }
        // A PNG only where Robolectric draws for real (graphicsMode NATIVE); legacy graphics draw nothing.
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) == GraphicsMode.Mode.NATIVE) {
            val v = top.window.decorView
            val bmp = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            v.draw(Canvas(bmp))
            File(out, "%02d.png".format(shot++)).outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    private fun activityOf(c: Context): Context? = generateSequence(c) { (it as? ContextWrapper)?.baseContext }.firstOrNull { it is Activity }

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
            backend = AppDriver.startHost()
        }

        @AfterClass
        @JvmStatic
        fun stopHost() {
            MockHardware.getInstance().stop()
            backend?.stop()
        }
    }
}
