/*
 * Draws a lazy-list header item: a 42dp grey bar with rounded top corners and three column titles
 * sized by weight.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorGreyThin2
import com.norvavel.go.ui.theme.yrStyleBody

internal object PersonalInformationListLambda3 {
  /**
   * Padding comes before clip and background, so the 8dp side margins stay transparent and only
   * the inner area is rounded and painted grey; reordering would paint the margins too.
   */
  val invoke: @Composable LazyItemScope.() -> Unit = {
    Row(
      modifier = Modifier
        .padding(
          horizontal = 8.dp,
        )
        .height(42.dp)
        .clip(
          shape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp)
        )
        .background(
          color = colorGreyThin2,
        ),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      // Weights 1:1.1:1.2 share the row's inner width; a 330dp row gives this column 330×1/3.3 =
      // 100dp, including its 8dp start padding.
      YrText(
        "信息名称",
        modifier = Modifier
          .weight(
            weight = 1f,
            fill = true,
          )
          .padding(start = 8.dp),
        style = yrStyleBody(
          fontSize = 13.sp,
        ),
      )
      // In the same example this column gets 330×1.1/3.3 = 110dp.
      YrText(
        "使用目的",
        modifier = Modifier
          .weight(
            weight = 1.1f,
            fill = true,
          )
          .padding(start = 8.dp),
        style = yrStyleBody(
          fontSize = 13.sp,
        ),
      )
      // This is the widest column, at 120dp in the example.
      YrText(
        "使用场景",
        modifier = Modifier
          .weight(
            weight = 1.2f,
            fill = true,
          )
          .padding(start = 8.dp),
        style = yrStyleBody(
          fontSize = 13.sp,
        ),
      )
    }
  }
}
