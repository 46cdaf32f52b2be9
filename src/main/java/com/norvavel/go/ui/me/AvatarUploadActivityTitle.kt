/*
 * Shows a heading through YrTitle from the personal_image string resource.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.Composable
import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrTitle

@Composable
fun AvatarUploadActivityTitle() {
    YrTitle(R.string.personal_image)
}
