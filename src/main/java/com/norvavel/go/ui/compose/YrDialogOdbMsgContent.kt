/*
 * Lays out a 330dp-wide modal body: a lazy list built by OdbMsgLazyContent from the codes and
 * context, overlaid by a row of two buttons pinned to the bottom-left of the Box. Clicks go
 * straight to the caller's onCancelClick and onOkClick callbacks, and the button labels come from
 * lambda6 and lambda7. The two buttons share the same shape, size and colours, so the only
 * differences between them are their handlers and their content.
 */
package com.norvavel.go.ui.compose

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norvavel.go.ui.theme.black
import com.norvavel.go.ui.theme.colorThin3
import com.norvavel.go.ui.theme.colorThin4
import com.norvavel.go.ui.theme.textThin

// ODB - 模态
@Composable
internal fun YrDialogOdbMsgContent(
    codes: List<Int>,
    context: Context,
        onCancelClick: () -> Unit,
        onOkClick: () -> Unit,
) = Box(Modifier
    .width(330.dp)
    .padding(bottom = 23.dp)
) {
    // Box draws its children on top of each other, so this 38dp bottom padding keeps the list
    // clear of the 34.56dp button row, leaving a gap of about 3.44dp.
    LazyColumn(Modifier
        .fillMaxWidth()
        .padding(bottom = 38.dp),
        content = OdbMsgLazyContent(codes, context)
    )
    Row(
        Modifier
            .height(34.56.dp)
            .padding(horizontal = 15.36.dp)
            .align(Alignment.BottomStart),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Enabled is fixed to true, so the disabled colours below take effect only if that
        // argument is changed.
        Button(
            onCancelClick, // onClick
            Modifier
                .fillMaxHeight() // height
                .width(131.dp),
            true, // enabled
            RoundedCornerShape(4.dp), // shape
            ButtonDefaults.buttonColors(
                containerColor = colorThin4,
                contentColor = black,
                disabledContainerColor = colorThin3,
                disabledContentColor = textThin
            ),
            content = lambda6
        )
        // The weighted spacer takes whatever width the two fixed 131dp buttons leave, which pushes
        // the OK button to the right edge. In 330dp less 30.72dp of padding, that gap is about
        // 37.28dp.
        Spacer(Modifier.weight(1f))
        Button(
            onOkClick, // onClick
            Modifier
                .fillMaxHeight() // height
                .width(131.dp),
            true, // enabled
            RoundedCornerShape(4.dp), // shape
            ButtonDefaults.buttonColors(
                containerColor = colorThin4,
                contentColor = black,
                disabledContainerColor = colorThin3,
                disabledContentColor = textThin
            ),
            content = lambda7
        )
    }
}
