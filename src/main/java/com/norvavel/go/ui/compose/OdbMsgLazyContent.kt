/*
 * Fills a lazy list with one full-width image per integer code, loading each from a remote address
 * built from that code. Each item holds its own remembered error flag; when the image request
 * fails, the listener sets the flag, and recomposition replaces the remote image with a bundled
 * drawable that has the code printed over it. The object is passed where a LazyListScope content
 * lambda is expected and keeps the code list and Context that the image requests use.
 */
package com.norvavel.go.ui.compose

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.norvavel.go.R
import com.norvavel.go.ui.theme.TextBlackLight
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleBody

class OdbMsgLazyContent(private val codes: List<Int>, private val context: Context)
    : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        // No key is given to items here, so each item's remembered flag is tied to its position in
        // the list rather than to its code.
        listScope.items(codes,
                itemContent = { code ->
                    // Switches to the local fallback image once loading the remote one fails
                    var errorShown by remember { mutableStateOf(false) }
                    if (!errorShown) {
                        AsyncImage(
                                model = ImageRequest.Builder(context)
                                        .data("https://obd-images.example/obd/$code.jpg")
                                        .crossfade(true)
                                        .listener(onError = { _, _ ->
                                            errorShown = true
                                        }).build(),
                                contentDescription = null,
                                modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(bottom = 8.dp),
                                contentScale = ContentScale.FillWidth)
                    } else {
                        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                            Image(painter = painterResource(id = R.drawable.obd_unkonw),
                                    contentDescription = null,
                                    modifier = Modifier.fillMaxWidth(),
                                    contentScale = ContentScale.FillWidth)

                            // The padding sets the code text at a fixed offset from the top-left
                            // of the Box, over the fallback image.
                            YrText(text = "（错误代码${code}）",
                                    modifier = Modifier.padding(start = 40.dp, top = 48.dp),
                                    style = yrStyleBody(color = TextBlackLight)
                            )

                        }
                    }
                }
        )
    }
}
