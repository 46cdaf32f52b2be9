/*
 * Takes an account id and a source tag from the launching Intent, then shows a patient picker for
 * that account. When the picker reports success, the activity sets RESULT_OK and finishes; on
 * failure it sets RESULT_CANCELED and finishes. If the tag is "launcher", MainActivity is also
 * started before finishing.
 */
package com.norvavel.go.ui.me

import android.content.Intent
import android.os.Bundle
import android.app.Activity
import androidx.compose.runtime.remember
import com.norvavel.go.MainActivity
import com.norvavel.go.ui.base.BaseActivity
import com.norvavel.go.ui.compose.toast
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class PatientSelectActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val accountId = intent.getStringExtra("accountId")
        val from = intent.getStringExtra("from")
        // isNullOrBlank catches a missing extra, an empty string, and whitespace; return keeps
        // setContentView from running.
        if (accountId.isNullOrBlank()) {
            finish()
            toast("id is null")
            return
        }
        setContentView {
            // Keying remember on from and the activity keeps the same callback instance across
            // recompositions.
            val onResult = remember(from, this) {
                { ok: Boolean ->
                    if (ok) {
                        // Only "launcher" starts MainActivity; any other tag, or null, just sets
                        // the result.
                        when (from) {
                            "launcher" -> {
                                startActivity(Intent(this, MainActivity::class.java))
                            }
                        }
                        setResult(Activity.RESULT_OK)
                    } else {
                        setResult(Activity.RESULT_CANCELED)
                    }
                    finish()
                }
            }
            PatientSelectScreen(accountId, onPatientSelected = onResult)
        }
    }
}
