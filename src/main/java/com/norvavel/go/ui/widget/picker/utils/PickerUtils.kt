package com.norvavel.go.ui.widget.picker.utils

import androidx.compose.ui.unit.dp
import com.norvavel.go.ui.theme.ColorBorder

// The grab handle at the top of a picker's bottom sheet.
val bottomSheetSymbolHeight = 4.dp
val bottomSheetSymbolWidth = 36.dp
val bottomSheetSymbolRadius = 2.dp
val inActiveInputBorderColor = ColorBorder
