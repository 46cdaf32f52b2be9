/*
 * Activity that shows one web page. launch() writes the title and url extras under the keys
 * onCreate reads, so both sides must keep the same keys. onCreate hands both values to WebScreen
 * inside the app theme.
 */
package com.norvavel.go.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.norvavel.go.ui.theme.GoTheme

/**
 * Shows one web page (extras "title" and "url") in WebScreen; closing it finishes the activity.
 */
class WebActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = intent.getStringExtra("title") ?: ""
        // A missing extra becomes an empty string, so WebScreen never receives null.
        val url = intent.getStringExtra("url") ?: ""
        setContent {
            GoTheme {
                WebScreen(title = title, url = url) { finish() }
            }
        }
    }

    companion object {
        fun launch(context: Context, title: String, url: String) {
            context.startActivity(
                Intent(context, WebActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("url", url)
            )
        }
    }
}
