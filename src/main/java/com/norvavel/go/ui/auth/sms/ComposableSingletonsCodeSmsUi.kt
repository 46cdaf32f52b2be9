/*
 * Holds fixed composable lambdas for the SMS code screen as fields of one object, so each is built
 * once and the same instance can be reused on every recomposition.
 */
package com.norvavel.go.ui.auth.sms

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.textLight1
import com.norvavel.go.ui.theme.yrStyleBody

internal object ComposableSingletonsCodeSmsUi {
    /**
     * Empty content slot; drawing it emits nothing.
     */
    internal val lambda_1: @Composable () -> Unit = { }

    /**
     * Input label for the code field, in light body style at 19.2 sp.
     */
    internal val lambda_2: @Composable () -> Unit = {
        YrText(
            id = R.string.label_input_sc,
            style = yrStyleBody(color = textLight1, fontSize = 19.2.sp)
        )
    }
}
