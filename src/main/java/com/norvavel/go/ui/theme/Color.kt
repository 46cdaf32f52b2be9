/*
 * Defines the app's palette as top-level Compose Color constants, each built from a 32-bit ARGB
 * literal whose top byte is the alpha. Several names are aliases of other constants (Background,
 * primary_light, primary_container), so they always carry the same value as their source and
 * follow any edit to it. The grouped series near the end repeat one RGB value at stepped alpha
 * levels.
 */
package com.norvavel.go.ui.theme

import androidx.compose.ui.graphics.Color

val Purple80 = Color(0xFFD0BCFF)
val PurpleGrey80 = Color(0xFFCCC2DC)
val Pink80 = Color(0xFFEFB8C8)

val Purple40 = Color(0xFF6650a4)
val PurpleGrey40 = Color(0xFF625b71)
val Pink40 = Color(0xFF7D5260)

val White = Color(0xFFFFFFFF)
val Black = Color(0xFF000000)
val Black20 = Color(0xFF262626)
/**
 * Alpha byte 00 makes this fully transparent whatever the RGB bytes are.
 */
val Transparent = Color(0x00000000)


val Background = White
val EtBgColor = Color(0xFFF5F6F8)
val BgColor = Color(0xFFF4F6FA)
val DataBgColor = Color(0xFFF3F8FF)

val ColorBlueThin = Color(0xFF0076FE)
val ColorBlueThin2 = Color(0xFF1C83E6)
/**
 * Same RGB as ColorBlueThin; alpha 0xCC is 204/255, about 80% opacity.
 */
val ColorBlueThinOpacity80 = Color(0xCC0076FE)

val ColorBlue = Color(0xFF375AF4)
val ColorBlueMedium = Color(0xFF4B5CC4)
val ColorArcStart = Color(0xFF63A9EE) //背景渐变色起始颜色
val ColorArcEnd = Color(0xFF2C3ADC) //背景渐变终止颜色

val ColorBlueT50 = Color(0x7A375AF4)

val ColorRed = Color(0xFFF44336)

val ColorErr = Color(0xFFFF1111)
val ColorGreen = Color(0xFF66CA71)

val ColorOrange = Color(0xFFE97319)

val ColorDivision = Color(0xFFF7F8F9) //分割线颜色
val ColorLine = Color(0xFFEEEEEE)
val ColorBorder = Color(0xFFCCCCCC)

val ColorGreyThin = Color(0xFFECECEC) // 灰色
val ColorGreyThin2 = Color(0xFFFAFAFA) // 灰色2
val ColorGreyBg = Color(0xFFE9E9E9)

val ColorThin2 = Color(0xFFF5F5F5)
val ColorThin4 = Color(0xFFF1F1F1)
val ColorThin = Color(0xFFD8D8D8)
val ColorThin3 = Color(0xFFD0CFD4)

val IconThin = Color(0xFFCECECE)
val IconBlue = Color(0xFF0178FD)
val IconRed = Color(0xFFFD1414)
val IconBgDisable = Color(0xFFF6F6F6)

val ColorLight = Color(0xFFB1B1B1)

val TextBlue = Color(0xFF007AFF)
val TextRed = Color(0xFFFF240D)
val TextBlackDark = Color(0xFF101010)
val TextBlack = Color(0xFF333333)
val TextBlackLight = Color(0xFF555555)
val TextLight = Color(0xFF666666)
val TextLight1 = Color(0xFF7F7F7F)
val TextLight2 = Color(0xFF888888)
val TextLight3 = Color(0xFFADADAF)
val TextThin = Color(0xFF999999)

/**
 * Black at alpha 0x33, i.e. 51/255 = 20% opacity, so it dims content without hiding it.
 */
val ScrimColor = Color(0x33000000)
val BgGreen = Color(0xFF1CBB61)//绿色背景

/**
 * These are aliases, so changing ColorBlue or Background also changes these two values.
 */
val primary_light = ColorBlue
val primary_container: Color = Background

/**
 * Alpha steps in this series are 0xB2 = 178/255 ≈ 70%, 0x80 ≈ 50%, 0x4C = 76/255 ≈ 30% and 0x1A =
 * 26/255 ≈ 10%. The blue and deep series reuse the same alpha bytes.
 */
val ColorLegRedOpacity100: Color = Color(0xEEFF6859)
val ColorLegRedOpacity70: Color = Color(0xB2FF6859)
val ColorLegRedOpacity50: Color = Color(0x80FF6859)
val ColorLegRedOpacity30: Color = Color(0x4CFF6859)
val ColorLegRedOpacity10: Color = Color(0x1AFF6859)

val ColorLegBlueOpacity100: Color = Color(0xEE1FADE8)
val ColorLegBlueOpacity70: Color = Color(0xB21FADE8)
val ColorLegBlueOpacity50: Color = Color(0x801FADE8)
val ColorLegBlueOpacity30: Color = Color(0x4C1FADE8)
val ColorLegBlueOpacity10: Color = Color(0x1A1FADE8)

val ColorLegDeepOpacity100: Color = Color(0xEE4E458C)
val ColorLegDeepOpacity70: Color = Color(0xB24E458C)
val ColorLegDeepOpacity30: Color = Color(0x4C4E458C)
