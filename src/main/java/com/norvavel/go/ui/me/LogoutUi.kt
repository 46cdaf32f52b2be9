/*
 * Shows a logout confirmation card: a notice, a logout button, and a back button, separated by
 * gray bands. Both buttons only call the lambdas passed in, so what happens on logout or back is
 * up to the caller. The notice says that logging out keeps past training data and tells the user
 * where in settings a factory reset clears it.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.compose.YrDivider
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.textThin
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody

/**
 * Both callbacks default to empty lambdas, so a caller or preview can leave out either one and
 * that button then does nothing.
 */
@Composable
fun LogoutUi(
    onBackClick: () -> Unit = {},
    onLogoutClick: () -> Unit = {}
) {
    // With two arguments, RoundedCornerShape rounds only the top-start and top-end corners by 5dp;
    // the bottom corners stay square.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(5.dp, 5.dp),
        color = white,
        tonalElevation = 4.dp,
        shadowElevation = 4.dp,
    ) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The string is joined with + into one paragraph: the first part is the data-retention
            // notice, and the second is the settings path for clearing history.
            YrText(
                text = ("退出后不会删除任何历史训练数据，下次登录依然可以查看之前的训练数据。" +
                        "如需清除历史训练数据请到 设置-瑞行肌肉外甲设备配置-还原出厂设置"),
                modifier = Modifier.padding(horizontal = 15.dp, vertical = 12.dp), style = yrStyleBody(textThin, 10.5.sp)
            )
            YrDivider()
            // RectangleShape replaces the default rounded button shape, so the full-width press
            // highlight fills the row edge to edge.
            TextButton(
                onClick = onLogoutClick,
                Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                shape = RectangleShape
            ) {
                Text("退出登录")
            }
            // This 7dp band in colorDivision sets the logout action apart from the back action.
            Spacer(Modifier
                .fillMaxWidth()
                .height(7.dp)
                .background(colorDivision))
            TextButton(
                onClick = onBackClick,
                Modifier
                    .fillMaxWidth()
                    .height(44.dp),
                shape = RectangleShape
            ) {
                Text("返回")
            }
            // A 16dp band in colorDivision closes off the bottom of the card.
            Spacer(Modifier.fillMaxWidth().height(16.dp).background(colorDivision))
        }
    }
}
