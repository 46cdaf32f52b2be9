/*
 * Reads the launch extras and picks which Compose screen to show: the personal screen when no
 * accountId is given, otherwise the patient screen for that account and user. The completion flag
 * is kept in a field and passed to either screen.
 */
package com.norvavel.go.ui.me

import android.content.Intent
import android.os.Bundle
import com.norvavel.go.MainActivity
import com.norvavel.go.ui.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PersonalActivity : BaseActivity() {

    private var completion: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        completion = intent.getBooleanExtra("completion", false)
        val accountId = intent.getStringExtra("accountId")
        val userId = intent.getStringExtra("userId")
        setContentView {
            if (accountId.isNullOrBlank()) {
                PersonalScreen(completion = completion, onBackClick = {
                    if (it && completion) {
                        startActivity(Intent(this, MainActivity::class.java))
                    }
                    finish()
                })
            } else {
                PatientScreen(completion = completion, accountId = accountId, userId = userId,
                    onBackClick = { finish() })
            }
        }
    }
}
