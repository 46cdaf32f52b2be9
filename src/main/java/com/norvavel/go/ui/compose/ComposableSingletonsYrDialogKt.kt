/*
 * Holds fixed composable content for dialog parts: text labels that go inside a row, and small
 * status icons that go inside an animated visibility block. Each is a top-level value, so a single
 * lambda instance exists and is reused wherever it is referenced.
 */
package com.norvavel.go.ui.compose

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium
import com.norvavel.go.ui.theme.yrStyleTitle
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textLight2
import com.norvavel.go.ui.theme.colorBlueMedium

/**
 * Title-style label whose text is written inline, at 17.28 sp, unlike the next two labels, which
 * read string resources.
 */
internal val lambda1: @Composable RowScope.() -> Unit = { 
      YrText(text = "取消", modifier = Modifier, style = yrStyleTitle(textBlack, 17.28.sp)) 
}

internal val lambda2: @Composable RowScope.() -> Unit = { 
      YrText(com.norvavel.cpp.R.string.cancel, style = yrStyleBody(textLight2, 19.2.sp)) 
}

/**
 * Confirm label in medium weight and blue, at the same 19.2 sp as the lighter body-style label
 * above it.
 */
internal val lambda3: @Composable RowScope.() -> Unit = { 
      YrText(com.norvavel.cpp.R.string.ok, style = yrStyleMedium(colorBlueMedium, 19.2.sp)) 
}

/**
 * A 6 dp end padding spaces the icon from the content after it; the icon is 19 dp square, and a
 * null description marks it as decorative for accessibility.
 */
internal val lambda4: @Composable AnimatedVisibilityScope.() -> Unit = {
      Image(painter = painterResource(R.drawable.icon_wrong), modifier = Modifier
            .padding(end = 6.dp)
            .size(19.dp), contentDescription = null)
}

/**
 * Same size and spacing as lambda4; only the drawable differs.
 */
internal val lambda5: @Composable AnimatedVisibilityScope.() -> Unit = {
      Image(painter = painterResource(R.drawable.icon_failed), modifier = Modifier
            .padding(end = 6.dp)
            .size(19.dp), contentDescription = null)
}

/**
 * This label and the next use body style at 13.44 sp with no color given, so the style's default
 * color applies.
 */
internal val lambda6: @Composable RowScope.() -> Unit = { 
        YrText(text = "联系售后", style = yrStyleBody(fontSize = 13.44.sp)) 
}

internal val lambda7: @Composable RowScope.() -> Unit = { 
       YrText(text = "确定", style = yrStyleBody(fontSize = 13.44.sp)) 
}
