/*
 * Composable body for a loading dialog: a padded column, centered both ways, that shows a progress
 * indicator with an optional caption below it.
 */
package com.norvavel.go.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp

@Composable
internal fun YrDialogLoadingContent(
    paddingStart: Dp,
    paddingTop: Dp,
    paddingEnd: Dp,
    paddingBottom: Dp,
    text: String,
    progressIndicatorSize: Dp,
    progressIndicatorColor: Color,
) {
  Column(
      modifier =
      Modifier.padding(
          start = paddingStart,
          top = paddingTop,
          end = paddingEnd,
          bottom = paddingBottom,
      ),
      verticalArrangement = Arrangement.Center,
      horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    // With blank text, a half-height spacer goes above the indicator as well as below it, so the
    // indicator sits centered; for example, a paddingBottom of 20dp gives 10dp on each side.
    if (text.isBlank()) {
      // 没有文字时，只留下半边padding
      Spacer(modifier = Modifier.height(paddingBottom / 2))
    }
    ProgressIndicatorLoading(
        modifier = Modifier,
        size = progressIndicatorSize,
        color = progressIndicatorColor,
    )
    // This spacer is always added, so with a caption it also sets the gap between the indicator
    // and the text.
    Spacer(modifier = Modifier.height(paddingBottom / 2))
    // isBlank also covers whitespace-only strings, and this test is the opposite of the one above,
    // so only one of the top spacer and the caption is added.
    if (!text.isBlank()) {
      Text(text = text, modifier = Modifier, style = TextStyle(color = Color.Black, fontSize = 16.sp))
    }
  }
}
