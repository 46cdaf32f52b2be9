package com.norvavel.go.ui.base

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.norvavel.go.R
import com.norvavel.go.ui.compose.BackPressHandler
import com.norvavel.go.ui.compose.YrScaffold
import com.norvavel.go.ui.theme.YrText

/**
 * A page showing url in a WebView under a bar with title; the close icon and back call onBack.
 */
@Composable
fun WebScreen(title: String, url: String, onBack: () -> Unit) {
    BackPressHandler(onBack = onBack)
    YrScaffold(
        onBackClick = onBack,
        title = { YrText(title) },
        navigationIcon = R.drawable.ic_baseline_close_24,
    ) { padding ->
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // Links open in this WebView, not in a browser.
                    webViewClient = WebViewClient()
                    loadUrl(url)
                }
            },
            modifier = Modifier.fillMaxSize().padding(padding),
        )
    }
}
