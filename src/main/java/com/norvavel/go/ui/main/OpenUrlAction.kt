/*
 * Callback that opens its URL through the UriHandler and does nothing when the URL is blank.
 */
package com.norvavel.go.ui.main

import androidx.compose.ui.platform.UriHandler

class OpenUrlAction(
    private val url: String,
    private val uriHandler: UriHandler
) : () -> Unit {
    override fun invoke() {
        if (url.isNotBlank()) uriHandler.openUri(url)
    }
}
