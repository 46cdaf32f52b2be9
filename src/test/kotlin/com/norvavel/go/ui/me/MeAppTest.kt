/*
 * Runs the app from launch under Robolectric through an AppDriver that acts out named steps
 * (login, tap, type, press and more) on a Compose rule. It then checks the outcome on the backend
 * server by calling its go-api endpoints directly with the signed-in account's bearer token. One
 * server, started through AppDriver.startHost before the first test and stopped after the last,
 * serves the whole class, so each test signs in with its own phone number and no two tests share
 * an account. Most tests reach the 我的 tab through atMe; the institution test signs in through its
 * own steps.
 */
package com.norvavel.go.ui.me

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.norvavel.cpp.app.data.MockHardware
import com.norvavel.cpp.lib.db.loginAccessToken
import com.norvavel.cpp.lib.db.loginAccountId
import com.norvavel.cpp.lib.utils.FileUtil
import com.norvavel.go.MainActivity
import com.norvavel.go.YApp
import com.norvavel.go.run.AppDriver
import com.norvavel.go.ui.auth.AuthActivity
import com.norvavel.stubs.backend.BackendServer
import com.tencent.mmkv.MMKV
import java.io.File
import java.util.Calendar
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

/** The 我的 tab and the pages it opens, run from the app's start against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = YApp::class, qualifiers = "w411dp-h891dp")
class MeAppTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Built on first use in a test, and shut down after each test by close.
     */
    private val d by lazy { AppDriver(compose) }

    @After
    fun close() = d.close()

    /**
     * Signed in as phone (a complete profile, kept from an earlier session), its permissions granted and
     * Bluetooth on, at MainActivity's 我的 tab; returns its userId and token. The test clock moves only as
     * the driver ticks: the tab's banner scrolls on forever, so the clock never idles by itself.
     */
    private fun atMe(phone: String): Pair<String, String> {
        compose.mainClock.autoAdvance = false
        d.step("login", phone)
        d.step("grant", "")
        d.step("bluetooth", "")
        assertTrue(d.top is MainActivity)
        d.step("tap", "我的")
        // Reads the sign-in that the app keeps in the multi-process MMKV instance named after the
        // package; the token gets the Bearer prefix that get sends as its Authorization header.
        val mmkv = MMKV.mmkvWithID(d.app.packageName, MMKV.MULTI_PROCESS_MODE)
        return mmkv.loginAccountId to "Bearer " + mmkv.loginAccessToken
    }

    /**
     * Blocking GET against the shared backend; use closes the response after its whole body is
     * read, and a body that is not a JSON object throws.
     */
    private fun get(path: String, auth: String) = OkHttpClient().newCall(
        Request.Builder().url(backend.baseUrl() + path).header("Authorization", auth).build()).execute().use { JSONObject(it.body!!.string()) }

    private fun detail(account: Pair<String, String>) =
        get("go-api/account/detail?userId=${account.first}", account.second).getJSONObject("data")

    // The default 320dp width: a Dialog holding a text field (the nickname prompt) never lets Compose
    // idle on a wider Robolectric screen (robolectric/robolectric#8460).
    @Test @Config(qualifiers = "h891dp")
    fun editedProfileIsSavedOnTheBackend() {
        val account = atMe("13900139101")
        d.step("tap", "个人信息")
        assertTrue(d.top is PersonalActivity)
        d.step("tap", "昵称")
        d.step("type", "李雷")
        d.step("tap", "确定")
        // The backend is read right after 确定, so the nickname save must already have reached it
        // during that step.
        assertEquals("李雷", detail(account).getString("name"))
    }

    @Test
    fun avatarFromTheGalleryIsCroppedUploadedAndShown() {
        val account = atMe("13900139102")
        // A 400×300 PNG written to a temp file, whose path the image step then supplies as the
        // gallery pick.
        val picture = File.createTempFile("photo", ".png").apply {
            val bmp = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
            outputStream().use { bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) }
        }
        d.step("tap", "头像")
        assertTrue(d.top is AvatarUploadActivity)
        d.step("tap", "从手机相册选择")
        d.step("grant", "")
        // the answered permission requests
        while (shadowOf(d.top).peekNextStartedActivityForResult()?.intent?.action == "android.content.pm.action.REQUEST_PERMISSIONS")
            shadowOf(d.top).nextStartedActivityForResult
        d.step("image", picture.path)
        d.step("tap", "确定")
        val avatar = detail(account).getString("avatar")
        assertTrue(avatar, avatar.startsWith("http"))
    }

    @Test
    fun privacySwitchPersistsOnTheBackend() {
        val account = atMe("13900139104")
        d.step("tap", "设置")
        d.step("tap", "设备权限")
        d.step("tap", "允许设备上传数据至云端")
        // onNode needs exactly one match, so the page must hold a single toggleable node.
        compose.onNode(isToggleable()).performClick()
        d.step("wait", "1000")
        val settings = get("go-api/resources/get?userId=${account.first}&keys=data_upload,notification", account.second)
            .getJSONObject("data")
        // One flip must turn data_upload to false while notification still reads true; both come
        // back as strings.
        assertEquals("false", settings.getString("data_upload"))
        assertEquals("true", settings.getString("notification"))
    }

    @Test
    fun clearingTheCacheEmptiesIt() {
        atMe("13900139105")
        // A 4096-byte file in a subfolder of the app cache, so the clear must reach nested files
        // too.
        val cached = File(FileUtil.getAppCacheDir(), "img/a.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(4096)) }
        d.step("tap", "设置")
        d.step("tap", "清除缓存")
        d.step("tap", "确定")
        assertTrue(!cached.exists())
    }

    @Test
    fun updateCheckShowsTheBackendsNewerVersion() {
        atMe("13900139107")
        d.step("tap", "关于")
        d.step("tap", "检查更新")
        compose.onNodeWithText("发现新版本").assertExists()
        compose.onAllNodesWithText("2.5.0", substring = true)[0].assertExists()
    }

    @Test
    fun cancellingTheAccountSignsOut() {
        val account = atMe("13900139106")
        d.step("tap", "设置")
        d.step("tap", "账号设置")
        d.step("tap", "注销账号")
        // the first press asks to confirm, the second one cancels
        repeat(2) { d.step("press", "注销账号") }
        assertTrue(d.top is AuthActivity)
        // gone from the backend: the phone signs up anew
        d.storeLogin("13900139106")
        assertNotEquals(account.first, MMKV.mmkvWithID(d.app.packageName, MMKV.MULTI_PROCESS_MODE).loginAccountId)
    }

    // At the default width for the therapist-name and nickname prompts, as above.
    @Test @Config(qualifiers = "h891dp")
    fun institutionAddsDeletesAndSelectsPatients() {
        d.launch()
        d.step("check", "")
        d.step("tap", "机构登录")
        // The backend's orgCheck looks this security code up in its data file's orgs list and
        // answers with that institution's id and name.
        d.step("type", "880001")
        d.step("tap", "下一步")
        d.step("tap", "下一步")
        val phone = "13700137001"
        d.step("type", "请输入手机号=$phone")
        d.step("tap", "获取验证码")
        d.step("sms", phone)
        d.step("press", "登录")
        assertTrue(d.top is PatientSelectActivity)
        d.step("type", "王康复")
        d.step("tap", "确定")
        for (name in listOf("李四", "赵六")) {
            d.step("press", "添加使用者")
            assertTrue(d.top is PersonalActivity)
            d.step("tap", "身体状况")
            d.step("tap", "陈旧伤")
            d.step("tap", "昵称")
            d.step("type", name)
            d.step("tap", "确定")
            // with no birthday yet, the injury day can lie in an earlier year
            d.step("tap", "发病日期")
            // The date picker has to list the year before the current one, written with 年.
            assertTrue(compose.onAllNodesWithText("${Calendar.getInstance().get(Calendar.YEAR) - 1}年").fetchSemanticsNodes().isNotEmpty())
            d.step("tap", "确定")
            d.step("tap", "保存")
            assertTrue(d.top is PatientSelectActivity)
        }
        d.step("tap", "删除")
        d.step("last", "删除")
        compose.onNodeWithText("李四").assertDoesNotExist()
        d.step("tap", "赵六")
        assertTrue(d.top is MainActivity)
        val mmkv = MMKV.mmkvWithID(d.app.packageName, MMKV.MULTI_PROCESS_MODE)
        // orgUsers answers with every patient that shares the institution's orgId, and with the
        // account's selectedUserId as selectId.
        val users = get("go-api/account/org/users?userId=${mmkv.loginAccountId}", "Bearer " + mmkv.loginAccessToken).getJSONObject("data")
        val list = users.getJSONArray("users")
        // One user is left: 李四 was deleted, and the tap on 赵六 made it the selected one.
        assertEquals(1, list.length())
        assertEquals("赵六", list.getJSONObject(0).getString("name"))
        assertEquals(list.getJSONObject(0).getString("userId"), users.getString("selectId"))
    }

    @Test
    fun logoutReturnsToTheLoginScreen() {
        atMe("13900139108")
        d.step("tap", "设置")
        d.step("tap", "退出登录")
        d.step("last", "退出登录")
        assertTrue(d.top is AuthActivity)
    }

    companion object {
        private lateinit var backend: BackendServer

        @BeforeClass
        @JvmStatic
        fun startHost() {
            backend = AppDriver.startHost()
        }

        @AfterClass
        @JvmStatic
        fun stopHost() {
            // The MockHardware singleton is stopped once, after the whole class, before the
            // backend goes down.
            MockHardware.getInstance().stop()
            backend.stop()
        }
    }
}
