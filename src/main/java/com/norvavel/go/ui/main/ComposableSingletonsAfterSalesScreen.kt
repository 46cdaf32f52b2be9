/*
 * Holds two composable lambdas for the after-sales screen: a title from
 * R.string.setting_contact_sale, and a padded prompt text.
 */
package com.norvavel.go.ui.main

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.yrStyleButton

internal object ComposableSingletonsAfterSalesScreen {
    val lambda_1: @Composable () -> Unit
    val lambda_2: @Composable LazyItemScope.() -> Unit

    /**
     * Both vals are assigned only here, so each lambda is built once with the object and reused.
     */
    init {
        lambda_1 = { YrTitle(R.string.setting_contact_sale) }
        // The LazyItemScope receiver means this lambda can only be called as a lazy list item.
        lambda_2 = { YrText("请点击选择设备", Modifier.padding(start = 14.dp, top = 14.dp), yrStyleButton()) }
    }
}
