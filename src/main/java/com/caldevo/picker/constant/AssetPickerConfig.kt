package com.caldevo.picker.constant

/**
 * What the picker offers: at most maxAssets picks, gridCount thumbnails a row, of requestType.
 */
data class AssetPickerConfig(
    val maxAssets: Int = 9,
    val gridCount: Int = 3,
    val requestType: RequestType = RequestType.IMAGE,
)
