package com.norvavel.go.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Color.kt declares the colours capitalised; the screens import them by these names.
val white = White
val black = Black
val black20 = Black20
val transparent = Transparent
val bgColor = BgColor
val bgGreen = BgGreen
val etBgColor = EtBgColor
val colorArcStart = ColorArcStart
val colorArcEnd = ColorArcEnd
val colorBlue = ColorBlue
val colorBlueMedium = ColorBlueMedium
val colorBlueT50 = ColorBlueT50
val colorBlueThin = ColorBlueThin
val colorBlueThin2 = ColorBlueThin2
val colorBorder = ColorBorder
val colorDivision = ColorDivision
val colorErr = ColorErr
val colorGreyThin = ColorGreyThin
val colorGreyThin2 = ColorGreyThin2
val colorLegBlueOpacity100 = ColorLegBlueOpacity100
val colorLegBlueOpacity30 = ColorLegBlueOpacity30
val colorLight = ColorLight
val colorLine = ColorLine
val colorRed = ColorRed
val colorThin = ColorThin
val colorThin2 = ColorThin2
val colorThin3 = ColorThin3
val colorThin4 = ColorThin4
val iconBlue = IconBlue
val iconRed = IconRed
val iconThin = IconThin
val textBlack = TextBlack
val textBlackDark = TextBlackDark
val textBlackLight = TextBlackLight
val textBlue = TextBlue
val textLight = TextLight
val textLight1 = TextLight1
val textLight2 = TextLight2
val textLight3 = TextLight3
val textRed = TextRed
val textThin = TextThin
val scrimColor = ScrimColor

// Colours that only have these names.
val colorGrey = Color(0xFF9E9E9E)
val colorSideMenu = ColorBlueMedium
val colorTitle = TextBlackDark
val gray = Color(0xFF888888)
// The value of R.color.yellow_800.
val yellow800 = Color(0xFFF9A825)

// Capitalised names some screens use for Dimens.kt's measures.
val PagePadding = pagePadding
val RoundedCornerSize = roundedCornerSize

/**
 * The app's MaterialTheme. "black" (the avatar and cropper pages) gives a dark scheme on black;
 * any other value, or none, the light one.
 */
@Composable
fun GoTheme(orgId: String? = null, content: @Composable () -> Unit) {
    val colorScheme = if (orgId == "black") {
        darkColorScheme(primary = ColorBlue, background = Black, surface = Black)
    } else {
        lightColorScheme(primary = primary_light, primaryContainer = primary_container, background = Background, surface = White)
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}
