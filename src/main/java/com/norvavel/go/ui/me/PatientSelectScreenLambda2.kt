/*
 * Holds a composable that draws the left-chevron drawable as an Icon with no content description,
 * so it is treated as decorative.
 */
package com.norvavel.go.ui.me

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.norvavel.go.R

internal val PatientSelectScreenLambda2: @Composable () -> Unit = {
    Icon(
        painterResource(R.drawable.ic_baseline_chevron_left_24),
        null,
    )
}
