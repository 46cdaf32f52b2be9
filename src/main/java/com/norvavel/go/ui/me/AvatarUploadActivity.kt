/*
 * Shows the avatar screen using the user id and picture from the launching intent, then returns
 * the resulting image path to the caller.
 */
package com.norvavel.go.ui.me

import android.app.Activity
import android.os.Bundle
import com.norvavel.go.ui.base.BaseActivity

class AvatarUploadActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userId = intent.getStringExtra("userId")
        val picture = intent.getStringExtra("avatar")
        setContentView("black") {
            // The incoming intent is reused as the result, so the caller gets back its own extras
            // along with image_path.
            AvatarScreen(userId = userId,picture = picture, onAvatarResult = {
                intent.putExtra("image_path",it)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } , onBackClick = {
                finish()
            })
        }
    }

}
