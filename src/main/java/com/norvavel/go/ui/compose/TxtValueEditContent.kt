/*
 * Builds the body of a single-line text edit dialog: a centered title, an outlined field bound to
 * the shared txt state, and a row with cancel and confirm buttons. Each keystroke goes through
 * TxtValueEditIosChange into txt. Because txt.value is read during composition, every accepted
 * edit recomposes both the field and its trailing icon. Cancel calls onClick with null. Confirm
 * calls onClick with the text only when it is non-empty; otherwise it toasts message and the
 * dialog stays open.
 */
package com.norvavel.go.ui.compose

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.yrStyleMedium

@ExperimentalMaterial3Api
internal class TxtValueEditContent(
    private val title: String,
    private val txt: MutableState<String>,
    private val onClick: (String?) -> Unit,
    private val context: Context,
    private val message: String,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            Arrangement.Top,
            Alignment.Start,
        ) {
            // 标题
            YrText(
                title,
                Modifier.align(Alignment.CenterHorizontally),
                yrStyleMedium(textBlack, 19.2.sp),
            )
            // 文本输入框
            Spacer(Modifier.height(10.dp))
            // The change handler is remembered per txt, so recompositions reuse one instance. It
            // discards any edit of 13 or more characters, so the field keeps its previous value
            // rather than a truncated one.
            OutlinedTextField(
                value = txt.value,
                onValueChange = remember(txt) { TxtValueEditIosChange(txt) },
                modifier = Modifier.fillMaxWidth(),
                textStyle = yrStyleMedium(),
                trailingIcon = { TxtValueEditTrailingIcon(this@Column, txt)() },
                singleLine = true,
                shape = MaterialTheme.shapes.small,
                colors = YrUiTokens.dialogOutlinedTextFieldColors(),
            )
            // 确认取消按钮
            Spacer(Modifier.height(10.dp))
            Row(Modifier.fillMaxWidth(), Arrangement.Start, Alignment.Top) {
                // 取消
                val cancel = remember(onClick) { TxtValueEditCancel(onClick) }
                // Both buttons carry weight 1f, so they split the row width evenly. The confirm
                // handler is not remembered: it is rebuilt on each recomposition with the current
                // context, message and onClick.
                TextButton(
                    cancel,
                    content = lambda2,
                    modifier = Modifier.weight(1f)
                )
                // 确定
                TextButton(
                    onClick = TxtValueEditConfirm(context, message, onClick, txt),
                    modifier = Modifier.weight(1f),
                    content = lambda3,
                )
            }
        }
    }
}
