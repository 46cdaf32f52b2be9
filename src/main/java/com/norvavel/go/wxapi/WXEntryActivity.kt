/*
 * Receives callbacks from the WeChat Open SDK: the activity is started with an intent, hands it to
 * the SDK, which calls back onReq or onResp, and then finishes. A successful sign-in response's
 * code is rebroadcast inside the app under the action "EventWxAuth"; every other request or
 * response just closes the activity.
 */
package com.norvavel.go.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

open class WXEntryActivity : FragmentActivity(), IWXAPIEventHandler {

    private lateinit var api: IWXAPI

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        try {
            api.handleIntent(intent, this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent in step with the one just handed to the SDK.
        setIntent(intent)
        api.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // The cast relies on the COMMAND_SENDAUTH check above.
            val code = (resp as SendAuth.Resp).code

            // Only granted sign-in responses are forwarded: a cancel or a denial carries no code.
            // setPackage limits the broadcast to this app's own receivers.
            val intent = Intent("EventWxAuth")
            intent.setPackage(packageName)
            intent.putExtra("code", code)

            sendBroadcast(intent)
        }

        // Finishing after every response keeps this activity from staying on screen.
        finish()
    }
}
