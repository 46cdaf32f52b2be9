/*
 * Shows a scaffolded screen whose title comes from a string resource, with a full-size lazy list
 * that holds a single fixed text item.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.norvavel.go.R
import com.norvavel.go.ui.compose.YrScaffold
import com.norvavel.go.ui.theme.colorDivision

@Composable
fun PersonalInformationList(
    backgroundColor: Color = colorDivision,
    onBackClick: () -> Unit = {},
) {
    YrScaffold(onBackClick = onBackClick,
        title = { Text(text = stringResource(id = R.string.personal_checklist)) },
        backgroundColor = backgroundColor) {
        // The list paints no background of its own, so the colour behind it shows through.
        LazyColumn(modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)) {
            item {
                Text(text = "返回键触发回调")
            }
        }
    }
}
