/*
 * Renders a small editing panel with a centred title, a single-line text field and a row of cancel
 * and confirm buttons. The text field reads and writes the caller-owned txtState on every
 * keystroke, so the caller can see the raw entry at any time. Cancel reports null through onClick.
 * Confirm trims the entry and compares it with value: a match shows a toast and keeps the panel
 * open, and anything else goes to onClick.
 */
package com.norvavel.go.ui.compose

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textLight2
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium

internal class TxtValueEditIosContent(
    private val title: String,
    private val txtState: MutableState<String>,
    private val label: String,
    private val onClick: (String?) -> Unit,
    private val cancelTxt: String,
    private val value: String,
    private val context: Context,
    private val toast: String,
    private val okTxt: String,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        Column(modifier = Modifier.fillMaxWidth().padding(top = 17.28.dp)) {
            YrText(title, Modifier.align(Alignment.CenterHorizontally), yrStyleMedium(textBlack, 19.2.sp))
            Spacer(Modifier.height(17.28.dp))
            TextField(
                value = txtState.value,
                onValueChange = remember(txtState) { { txtState.value = it } },
                modifier = Modifier.fillMaxWidth().height(53.76.dp).padding(horizontal = 15.36.dp),
                textStyle = yrStyleBody(textAlign = TextAlign.Start),
                placeholder = { YrText(label) },
                singleLine = true,
                shape = MaterialTheme.shapes.small,
                colors = TextFieldDefaults.colors(
                    focusedTextColor = textBlack,
                    unfocusedTextColor = textBlack,
                    focusedContainerColor = Color(0xFFF5F6F8),
                    unfocusedContainerColor = Color(0xFFF5F6F8),
                    focusedIndicatorColor = white,
                    unfocusedIndicatorColor = white
                )
            )
            Spacer(Modifier.height(6.dp))
            // Both buttons use weight(1f), so each gets half of the row's width.
            Row(modifier = Modifier.fillMaxWidth()) {
                Box(
                    modifier = Modifier.weight(1f)
                        .clickable(onClick = remember(onClick) { { onClick(null) } })
                        .padding(vertical = 17.28.dp),
                    contentAlignment = Alignment.Center
                ) { YrText(cancelTxt, style = yrStyleBody(textLight2, 17.28.sp)) }
                Box(
                    modifier = Modifier.weight(1f)
                        .clickable {
                            // Trimming happens only here and is never written back to txtState.
                            // For example, if value is "abc" and the field holds " abc ", trimStr
                            // is "abc", which matches value.
                            val trimStr = txtState.value.trim()
                            if (trimStr == value) {
                                Toast.makeText(context, toast, Toast.LENGTH_SHORT).show()
                                return@clickable
                            }
                            // This call runs only when the trimmed text differs from value. A
                            // blank entry therefore arrives as an empty string unless value is
                            // itself empty.
                            onClick(trimStr)
                        }
                        .padding(vertical = 17.28.dp),
                    contentAlignment = Alignment.Center
                ) { YrText(okTxt, style = yrStyleMedium(colorBlueMedium, 17.28.sp)) }
            }
        }
    }

}
