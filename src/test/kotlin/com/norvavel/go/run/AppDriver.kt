package com.norvavel.go.run

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.ContextWrapper
import android.location.Location
import android.location.LocationManager
import android.provider.Settings
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.test.core.app.ApplicationProvider
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.king.zxing.CaptureActivity
import com.norvavel.cpp.YrConstants
import com.norvavel.cpp.app.data.MockHardware
import com.norvavel.cpp.app.data.ProtoBufApi
import com.norvavel.cpp.lib.db.login
import com.norvavel.cpp.lib.db.loginAccessToken
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.cpp.lib.db.loginRefreshToken
import com.norvavel.stubs.backend.BackendServer
import com.tencent.mmkv.MMKV
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.io.File
import java.nio.file.Files
import java.time.Duration
import java.util.concurrent.Executor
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
        answerOnTheMainThread(Executor { Handler(Looper.getMainLooper()).post(it) })
        start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        follow()
    }

    /** Destroys the activities still open (their view models observe process-wide state). */
    fun close() {
        stack.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        stack.clear()
        answerOnTheMainThread(null)
        // The device stand-in stops streaming, and what it posted to ExoData's LiveData is delivered:
        // the next test's fresh main looper never would, and postValue would stay stuck on it.
        MockHardware.getInstance().stop()
        Thread.sleep(100)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Retrofit answers on the main thread, as on a phone, where the app's coroutines expect it (account
     * cancel pops its screen where the answer resumes it); under Robolectric it can't tell it's on
     * Android. Sets Retrofit's default for the app's next Retrofit (instrumented, robolectric.properties,
     * so the field is no longer final); null puts it back.
     */
    private fun answerOnTheMainThread(executor: Executor?) =
        Class.forName("retrofit2.Platform").getDeclaredField("callbackExecutor").apply { isAccessible = true }.set(null, executor)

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
            "bluetooth" -> {
                // a phone with Bluetooth and location on; answers the app's request to turn Bluetooth on
                shadowOf((app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter).setEnabled(true)
                Settings.Secure.putInt(app.contentResolver, "location_mode", 3)
                if (shadowOf(top).peekNextStartedActivityForResult() != null) result(Activity.RESULT_OK, null)
            }
            "login" -> { storeLogin(arg); close(); launch() }
            "image" -> {
                val asked = shadowOf(top).peekNextStartedActivityForResult()?.intent
                val target = asked?.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)
                if (target != null) {
                    app.contentResolver.openOutputStream(target)!!.use { Files.copy(File(arg).toPath(), it) }
                    result(Activity.RESULT_OK, null)
                } else result(Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(arg))))
            }
            "cancel" -> result(Activity.RESULT_CANCELED, null)
            // the node showing exactly TEXT that is composed last: a dialog's or sheet's button over the screen's own
            "last" -> compose.onAllNodes(hasText(arg) or hasContentDescription(arg)).onLast().performSemanticsAction(SemanticsActions.OnClick)
            // a GPS fix from the phone's location manager
            "location" -> {
                val (lon, lat) = arg.split(' ').map { it.toDouble() }
                val manager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
                manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
                manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                    longitude = lon; latitude = lat; time = System.currentTimeMillis() })
            }
            // the device stand-in reports, unasked: an emergency stop (key 73) or an OBD error message (key 43)
            "device" -> {
                val (what, value) = arg.split(' ')
                if (what == "estop") MockHardware.getInstance().reportParam(73, ProtoBufApi.IntType.newBuilder().setVal(value.toInt()).build().toByteString())
                else MockHardware.getInstance().reportParam(43, ProtoBufApi.ObdMsg.newBuilder().setBitfield(value.toInt()).build().toByteString())
            }
            // the access tokens end (and with "all" the refresh tokens), as after two hours away; the app starts again
            "expire" -> { host!!.expireTokens(arg == "all"); close(); launch() }
            "setting" -> host!!.setSetting(MMKV.mmkvWithID(app.packageName, MMKV.MULTI_PROCESS_MODE).loginAccountId,
                arg.substringBefore('='), arg.substringAfter('='))
            "check" -> compose.onAllNodes(isToggleable()).onFirst().performClick()
            "press" -> views(top.window.decorView).firstOrNull { v -> (v as? TextView)?.text?.toString() == arg }?.performClick()
                ?: compose.onAllNodes(hasText(arg) or hasContentDescription(arg)).onFirst().performClick()
            "link" -> {
                val node = compose.onAllNodes(hasText(arg, substring = true)).onFirst()
                val layouts = ArrayList<TextLayoutResult>()
                node.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
                val box = layouts.first().getBoundingBox(layouts.first().layoutInput.text.indexOf(arg) + arg.length / 2)
                node.performTouchInput { click(box.center) }
            }
            "sms" -> compose.onAllNodes(hasSetTextAction() and isEnabled()).onFirst()
                .performTextReplacement(host!!.lastSmsCode(arg) ?: error("no SMS code sent to $arg"))
            else -> error("unknown step: $cmd")
        }
        follow()
    }

    /**
     * What an earlier session leaves: a complete account of phone on the backend (signed up by SMS,
     * profile filled in) and its sign-in kept in the app's MMKV store, as StartActivity finds it.
     */
    fun storeLogin(phone: String) {
        val http = OkHttpClient()
        fun post(path: String, json: String, auth: String): JSONObject {
            val request = Request.Builder().url(host!!.baseUrl() + path).header("Authorization", auth)
                .post(json.toRequestBody("application/json".toMediaType())).build()
            return http.newCall(request).execute().use { JSONObject(it.body!!.string()) }
        }
        post("go-api/sms/send", """{"phone":"$phone","type":2}""", "Basic client")
        val data = post("go-api/oauth/token", """{"type":"sms_code","body":{"phone":"$phone","code":${host!!.lastSmsCode(phone)}}}""",
            "Basic client").getJSONObject("data")
        val userId = data.getJSONObject("account").getString("userId")
        val token = data.getString("accessToken")
        post("go-api/account/edit", """{"userId":"$userId","name":"张三","sex":1,"birthday":"1990-01-01"}""", "Bearer $token")
        MMKV.mmkvWithID(app.packageName, MMKV.MULTI_PROCESS_MODE).apply {
            loginAccountId = userId
            loginAccessToken = token
            loginRefreshToken = data.optString("refreshToken")
            login = true
        }
    }

    /** v and the views under it that are shown. */
    private fun views(v: View): List<View> = if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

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
        val bundle = Bundle().also {
            SendAuth.Resp().apply { this.code = code; errCode = 0 }.toBundle(it)
            it.putString("wx_token_key", "com.tencent.mm.openapi.token")
        }
        MMessageActV2.send(weChat, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = app.packageName + ".wxapi.WXEntryActivity"
            content = "weixin://sendresp?appid=YOUR_WX_APP_ID"
            this.bundle = bundle
        })
        // from Android 10 the SDK sends it through a PendingIntent, which Robolectric starts from the application
        return (sent ?: shadowOf(app).nextStartedActivity)!!.setPackage(null)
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
