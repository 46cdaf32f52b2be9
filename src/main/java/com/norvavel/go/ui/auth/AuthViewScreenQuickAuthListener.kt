/*
 * Routes quick-auth screen clicks, keyed by drawable or string resource id, to the view model or
 * the hosting Activity.
 */
package com.norvavel.go.ui.auth

import android.app.Activity
import android.content.Context
import com.norvavel.go.R
import com.norvavel.go.ui.auth.ocl.ViewClickListener
import com.norvavel.go.ui.auth.viewmodel.AuthViewModel

class AuthViewScreenQuickAuthListener(
    private val agreeCheck: () -> Boolean,
    private val onWxClick: () -> Unit,
    private val vm: AuthViewModel,
    private val context: Context,
) : ViewClickListener {
    /**
     * Unmatched ids fall through and do nothing.
     */
    override fun onClick(viewId: Int) {
        when (viewId) {
            R.drawable.wechat -> {
                // The WeChat and register/login branches stop silently when agreeCheck returns
                // false; the SMS, one-key and back branches skip that check.
                if (!agreeCheck()) return
                onWxClick()
            }
            R.drawable.mobile_sms -> {
                vm.setType(AuthTypeSms)
            }
            R.string.rt_register_login -> {
                if (!agreeCheck()) return
                // The auth type is set before quitOkAuthActivity runs.
                vm.setType(AuthOrg)
                vm.quitOkAuthActivity()
            }
            R.drawable.china_mobile -> {
                vm.loginByOneKey()
            }
            // The context must be an Activity, or the cast throws ClassCastException.
            R.drawable.ic_baseline_chevron_left_24 -> {
                (context as Activity).finish()
            }
        }
    }
}
