/*
 * Base Hilt activity that registers each instance with ExitUtil while it is alive, wraps Compose
 * content in GoTheme keyed by the theme argument, and signs out through the application object.
 */
package com.norvavel.go.ui.base

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.lifecycle.lifecycleScope
import com.norvavel.go.YApp
import com.norvavel.go.ui.theme.GoTheme
import com.norvavel.go.util.ExitUtil
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

@AndroidEntryPoint
open class BaseActivity : Hilt_BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the removal in onDestroy, so ExitUtil holds the activity only between create
        // and destroy.
        ExitUtil.getInstance().addActivity(this)
    }

    fun onLogout() {
        // signOut runs in lifecycleScope, so it is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            YApp.application().signOut()
        }
    }

    fun setContentView(
        theme: String? = null,
        parent: CompositionContext? = null,
        content: @Composable () -> Unit = {}
    ) {
        setContent(parent) {
            GoTheme(orgId = theme, content = content)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ExitUtil.getInstance().remove(this)
    }
}
