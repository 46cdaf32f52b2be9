/*
 * Fixed dp measures for page padding, corner radii, card content padding and elevation.
 */
package com.norvavel.go.ui.theme

import androidx.compose.ui.unit.dp

// Page and card measures.
val pagePadding = 16.dp
val pagePaddingStartLarge = 32.dp
val roundedCornerSize = 12.dp
val cardContentPadding = 8.dp
val cardCornerCornerSize = 12.dp
val elevation = 4.dp
