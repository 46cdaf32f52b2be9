/*
 * Runs the WeChat sign-in screen and moves on to the next screen once the view model reports a
 * user with an id. onCreate starts collecting vm.state, shows the Compose auth screen, then
 * registers the app with WeChat and sets up a broadcast receiver. A tap in the screen calls
 * wxAuth, which sends an auth request to WeChat. The code comes back as an "EventWxAuth" broadcast
 * and passes through onFinishWxAuth and checkWxCode to vm.checkWx. The state that results then
 * drives navigation in the collector, and onDestroy unregisters the receiver.
 */
package com.norvavel.go.ui.auth

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.norvavel.go.MainActivity
import com.norvavel.go.ui.auth.viewmodel.AuthViewModel
import com.norvavel.go.ui.compose.toast
import com.norvavel.go.ui.me.PatientSelectActivity
import com.norvavel.go.ui.me.PersonalActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class AuthActivity : Hilt_AuthActivity() {

    /**
     * Built once by regToWx and unregistered in onDestroy; it stays null until regToWx has run.
     */
    private var wxReceiver: BroadcastReceiver? = null
    /**
     * Set in regToWx; wxAuth and the receiver both use it, so regToWx must run before either is
     * reached.
     */
    private lateinit var api: IWXAPI
    val vm: AuthViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // collectLatest drops an unfinished handler when a newer state arrives. Navigation happens
        // only once the user has a non-blank id, and only once: the collector lives until onDestroy,
        // and MainActivity's token refresh emits a new state that would start it again.
        lifecycleScope.launch {
            vm.state.collectLatest { state ->
                state.user?.takeIf { it.id.isNotBlank() && !isFinishing }?.let { user ->
                    if (state.login is AuthStatusLogin) {
                        startActivity(Intent(this@AuthActivity, MainActivity::class.java))
                        vm.quitOkAuthActivity()
                        finish()
                    }
                    // A Compile state sends org users to patient selection with their account id,
                    // and sends other users to PersonalActivity with completion set.
                    if (state.login is AuthStatusCompile) {
                        if (user.isOrgUser()) {
                            val intent =
                                Intent(this@AuthActivity, PatientSelectActivity::class.java)
                            intent.putExtra("accountId", user.id)
                            intent.putExtra("from", "launcher")
                            startActivity(intent)
                        } else {
                            val intent = Intent(this@AuthActivity, PersonalActivity::class.java)
                            intent.putExtra("completion", true)
                            startActivity(intent)
                        }
                        vm.quitOkAuthActivity()
                        finish()
                    }
                }
            }
        }
        // Back simply closes this activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
            }
        })
        onGrant(true)
        regToWx()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            10011 -> {
                // firstOrNull looks for a denied entry; if there is none, onGrant gets true, and
                // an empty array also counts as granted. Other request codes are ignored.
                val result = grantResults.firstOrNull { it != PackageManager.PERMISSION_GRANTED }
                onGrant(result == null)
            }
        }
    }

    private fun onGrant(granted: Boolean) {
        // Replaces the content with the auth screen, whose callback starts WeChat sign-in.
        setContentView {
            AuthViewScreen(vm) {
                wxAuth()
            }
        }
    }

    private fun regToWx() {
        val appId = "YOUR_WX_APP_ID"
        // The third argument asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(this, appId, true);
        api.registerApp(appId);
        // Keeps a second call from building and registering another receiver.
        if (wxReceiver == null) {
            // Auth results arrive as "EventWxAuth"; any other broadcast re-registers the app with WeChat
            wxReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context?, intent: Intent?) {
                    if (intent == null) api.registerApp(appId)
                    else when (intent.action) {
                        "EventWxAuth" -> {
                            // A missing "code" extra throws IllegalStateException here.
                            val code = checkNotNull(intent.getStringExtra("code"))
                            onFinishWxAuth(code)
                        }
                        else -> api.registerApp(appId)
                    }
                }
            }
            // From API 33 both actions share one non-exported registration. Earlier versions
            // register the refresh action and "EventWxAuth" separately.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(
                    wxReceiver,
                    IntentFilter().apply {
                        addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                        addAction("EventWxAuth")
                    },
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                @Suppress("UnspecifiedRegisterReceiverFlag")
                registerReceiver(
                    wxReceiver,
                    IntentFilter().apply {
                        addAction("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                    }
                )
                ContextCompat.registerReceiver(
                    this,
                    wxReceiver!!,
                    IntentFilter().apply {
                        addAction("EventWxAuth")
                    },
                    ContextCompat.RECEIVER_NOT_EXPORTED
                )
            }

        }
    }

    override fun onDestroy() {
        wxReceiver?.let {
            unregisterReceiver(it)
        }
        // This runs even when a navigation branch has already called quitOkAuthActivity.
        vm.quitOkAuthActivity()
        super.onDestroy()
    }

    internal fun wxAuth() {
        // If WeChat is not installed, only a toast appears and no request goes out.
        if (!api.isWXAppInstalled) {
            toast("微信未安装")
        } else {
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "wechat_sdk_demo_test"
            // The reply arrives later as an "EventWxAuth" broadcast handled by wxReceiver.
            api.sendReq(req)
        }
    }

    fun onFinishWxAuth(code: String) {
        println("wx auth [success]")
        checkWxCode(code)
    }

    private fun checkWxCode(code: String) {
        // The view model's new state is what the collector in onCreate acts on.
        vm.checkWx(code)
    }
}
