/*
 * Shared Compose helpers that give the app's text, titles, icons, logo, divider and top bar a
 * common look, plus plain functions that build TextStyle values. The text composables resolve
 * their string first, from a resource id or as given, and then pass it to the String? overload of
 * YrText, which is the only one that calls Material's Text. The style factories are not
 * composable; each fixes a font weight and a default size, and leaves color, size and line height
 * to the caller. YrTopAppBar builds on YrTitle and YrActionIcon.
 */
package com.norvavel.go.ui.theme

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.R

/**
 * Scales the drawable to the modifier's width, with height following the image's aspect ratio; the
 * null description makes accessibility services skip it.
 */
@Composable
fun YrLogoFull(modifier: Modifier = Modifier) {
    Image(
        painter = painterResource(R.drawable.norvavel),
        contentDescription = null,
        contentScale = ContentScale.FillWidth,
        modifier = modifier
    )
}

/**
 * id is a drawable resource. The tint defaults to the ambient content color, so the icon matches
 * the text around it, for example in an app bar.
 */
@Composable
fun YrActionIcon(
    modifier: Modifier = Modifier,
    id: Int,
    tint: Color = LocalContentColor.current,
    onClick: () -> Unit,
) {
    IconButton(onClick = onClick, modifier = modifier) {
        Icon(
            painter = painterResource(id),
            contentDescription = null,
            tint = tint
        )
    }
}

/**
 * Looks up the string and delegates, so textAlign, overflow and maxLines keep the defaults of the
 * String? overload.
 */
@Composable
fun YrText(id: Int, modifier: Modifier = Modifier, style: TextStyle = yrStyleBody(), lineHeight: TextUnit = TextUnit.Unspecified) {
    YrText(stringResource(id), modifier, style, lineHeight = lineHeight)
}

/**
 * Defaults to medium weight at 17.28sp in textBlackDark.
 */
@Composable
fun YrTitle(text: String, modifier: Modifier = Modifier, style: TextStyle = yrStyleMedium(textBlackDark)) {
    YrText(text, modifier, style)
}

@Composable
fun YrTitle(id: Int, modifier: Modifier = Modifier, style: TextStyle = yrStyleMedium(textBlackDark)) {
    YrText(stringResource(id), modifier, style)
}

/**
 * A null text renders as an empty string. Overflow defaults to ellipsis, but with maxLines at
 * Int.MAX_VALUE it only takes effect when a caller limits the lines. A specified lineHeight
 * argument wins over the one in style.
 */
@Composable
fun YrText(text: String?, modifier: Modifier = Modifier.Companion,
           style: TextStyle = yrStyleBody(), textAlign: TextAlign? = null,
           overflow: TextOverflow = TextOverflow.Ellipsis, maxLines: Int = Int.MAX_VALUE,
           lineHeight: TextUnit = TextUnit.Unspecified) {
    Text(text ?: "", modifier, textAlign = textAlign, overflow = overflow, maxLines = maxLines,
        lineHeight = lineHeight,
         style = style)
}

/**
 * Because formatArgs is a vararg placed before modifier and style, those two must be passed by
 * name, as in YrText(R.string.x, 3, style = s); the spread hands the arguments to the resource's
 * format string.
 */
@Composable
fun YrText(id: Int, vararg formatArgs: Any,
           modifier: Modifier = Modifier, style: TextStyle = yrStyleBody()) {
    YrText(stringResource(id, *formatArgs), modifier, style)
}

fun yrStyleMedium(color: Color = Color.Unspecified, fontSize: TextUnit= 17.28.sp,
                  lineHeight: TextUnit = TextUnit.Unspecified) = TextStyle(
    color = color, fontWeight = FontWeight.Medium, fontSize = fontSize, lineHeight = lineHeight)

/**
 * A null textAlign becomes TextAlign.Unspecified, so the style doesn't force an alignment and one
 * given later can still apply.
 */
fun yrStyleBody(color: Color = Color.Unspecified, fontSize: TextUnit= 15.36.sp,
                textAlign: TextAlign? = null,
                lineHeight: TextUnit = TextUnit.Unspecified)  = TextStyle(
    color = color, fontSize = fontSize, textAlign = textAlign ?: TextAlign.Unspecified,
    fontWeight = FontWeight.Normal,
    lineHeight = lineHeight)
/**
 * Has no lineHeight parameter, so line height stays unspecified.
 */
fun yrStyleTitleLarge(color: Color = Color.Unspecified, fontSize: TextUnit = 28.sp)  = TextStyle(
     fontSize = fontSize,
    fontWeight = FontWeight.ExtraBold,
    color = color )

fun yrStyleTitle(color: Color = Color.Unspecified, fontSize: TextUnit = 22.sp,
                 lineHeight: TextUnit = TextUnit.Unspecified)  = TextStyle(
    color = color, fontSize = fontSize,
    fontWeight = FontWeight.SemiBold,
    lineHeight = lineHeight,
)

fun yrStyleButton(color: Color = Color.Unspecified, fontSize: TextUnit = 16.sp,
                  lineHeight: TextUnit = TextUnit.Unspecified) = TextStyle(
    color = color, fontSize = fontSize, fontWeight = FontWeight.Medium,
    lineHeight = lineHeight,
)

/**
 * Unlike most factories here, this one and yrStyleLight default to a fixed theme color rather than
 * Unspecified, so they are tinted even when no color is passed.
 */
fun yrStyleThin(color: Color = textThin, fontSize: TextUnit = 12.sp,
                lineHeight: TextUnit = TextUnit.Unspecified) = TextStyle(
    color = color, fontSize = fontSize, fontWeight = FontWeight.Thin,
    lineHeight = lineHeight)

fun yrStyleLight(color: Color = textLight, fontSize: TextUnit = 13.sp,
                 lineHeight: TextUnit = TextUnit.Unspecified)  = TextStyle(
    color = color, fontSize = fontSize, fontWeight = FontWeight.Light,
    lineHeight = lineHeight)

fun yrStyleSmall(color: Color = Color.Unspecified, fontSize: TextUnit = 12.sp,
                 lineHeight: TextUnit = TextUnit.Unspecified) = TextStyle(
    color = color, fontSize = fontSize, fontWeight = FontWeight.Normal,
    lineHeight = lineHeight)

fun yrStyleBold(color: Color = Color.Unspecified, fontSize: TextUnit = 16.sp,
                lineHeight: TextUnit = TextUnit.Unspecified) = TextStyle(
    color = color, fontSize = fontSize, fontWeight = FontWeight.Bold,
    lineHeight = lineHeight)

fun yrStyleDescription(color: Color = textLight, fontSize: TextUnit = 14.sp,
                       lineHeight: TextUnit = TextUnit.Unspecified) = TextStyle(
    color = color, fontSize = fontSize, fontWeight = FontWeight.Normal,
    lineHeight = lineHeight)

/**
 * Only styling, with underline and textBlue; this style handles no clicks.
 */
fun yrStyleHyperLink(color: Color = textBlue, fontSize: TextUnit = 15.36.sp,
                     lineHeight: TextUnit = TextUnit.Unspecified) = TextStyle(
    color = color, fontSize = fontSize, fontWeight = FontWeight.Normal,
    textDecoration = TextDecoration.Underline, lineHeight = lineHeight)

/**
 * Draws a 0.5dp hairline in colorLine by default.
 */
@Composable
fun YrHorizontalDivider(modifier: Modifier = Modifier, color: Color = colorLine) {
    HorizontalDivider(modifier, thickness = 0.5.dp, color = color)
}

/**
 * Centred title; with canBack a chevron that hands the press to the activity's back dispatcher.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun YrTopAppBar(title: String, canBack: Boolean = false) {
    // The owner can be null when none is provided; the safe call then makes the chevron do nothing
    // instead of crashing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    CenterAlignedTopAppBar(
        title = { YrTitle(title) },
        navigationIcon = {
            if (canBack) {
                // The trailing lambda becomes onClick because it is the last parameter.
                YrActionIcon(id = R.drawable.ic_baseline_chevron_left_24) { dispatcher?.onBackPressed() }
            }
        }
    )
}

/**
 * A bare decorative icon without a button, using the same tint default as YrActionIcon.
 */
@Composable
fun YrIcon(id: Int, modifier: Modifier = Modifier, tint: Color = LocalContentColor.current) {
    Icon(painter = painterResource(id), contentDescription = null, modifier = modifier, tint = tint)
}
