/*
 * Draws one fixed row of a three-column table: the phone number item, the account-creation
 * purpose, and when it is collected (first registration, one-click login, SMS code login, or
 * binding a phone number to a third-party account).
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody

internal object PersonalInformationListItem4 {

    @Composable
    fun Content(item: LazyItemScope) {
        // Horizontal padding comes before background, so the white fill is inset 8dp from each
        // side, while the vertical padding after it stays inside the fill.
        Row(modifier = Modifier
            .padding(horizontal = 8.dp)
            .background(white)
            .padding(vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // Weights 1, 1.1 and 1.2 split the row width 1/3.3, 1.1/3.3 and 1.2/3.3, about 30%,
            // 33% and 36%, so the long description gets the widest column.
            YrText(text = "手机号",
                modifier = Modifier
                    .weight(weight = 1f)
                    .padding(start = 8.dp),
                style = yrStyleBody(fontSize = 13.sp)
            )
            YrText(text = "创建账号",
                modifier = Modifier
                    .weight(weight = 1.1f)
                    .padding(start = 8.dp),
                style = yrStyleBody(fontSize = 13.sp)
            )
            YrText(text = "首次注册创建账号、使用一键登录功能、短信验证登录功能，第三方账号进行手机号绑定时",
                modifier = Modifier
                    .weight(weight = 1.2f)
                    .padding(start = 8.dp),
                style = yrStyleBody(fontSize = 13.sp)
            )
        }
    }

}
