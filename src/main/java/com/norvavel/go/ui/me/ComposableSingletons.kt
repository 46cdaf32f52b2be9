/*
 * Keeps composable lambdas for rows of the me screen as fields of nested objects, so each lambda
 * is built once, when its object is first used, and the same instance is passed on every
 * recomposition. lambda_2 and lambda_3 share one layout (an icon, a gap, a stretching label and a
 * chevron) and differ only in their drawable and string resources.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.norvavel.go.R
import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.theme.YrText

object ComposableSingletons {

    object MeScreenRows {
        /**
         * Delegates to MeScreenLambda1 and adds no layout of its own.
         */
        internal val lambda_1: @Composable RowScope.() -> Unit = {
            MeScreenLambda1()
        }

        // Button content of the settings entry
        internal val lambda_2: @Composable RowScope.() -> Unit = {
            Row(modifier = Modifier.fillMaxSize().padding(start = 12.dp, end = 12.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // The 5dp padding inside the 32dp box leaves 22dp for the drawable. Inside only
                // shrinks a larger drawable and never enlarges one, and the null description marks
                // the icon as decorative.
                Image(painterResource(R.drawable.ic_setting), null, modifier = Modifier.size(32.dp).padding(5.dp), contentScale = ContentScale.Companion.Inside)
                Spacer(Modifier.width(5.dp))
                // Weight 1 gives the label all the width left after the icon, spacer and chevron,
                // which pushes the chevron to the end edge.
                YrText(R.string.settings, Modifier.weight(1.0f))
                ChevronRight()
            }
        }

        // Button content of the contact-sales entry
        internal val lambda_3: @Composable RowScope.() -> Unit = {
            Row(modifier = Modifier.fillMaxSize().padding(start = 12.dp, end = 12.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Image(painterResource(R.drawable.icon_sales), null, modifier = Modifier.size(32.dp).padding(5.dp), contentScale = ContentScale.Companion.Inside)
                Spacer(Modifier.width(5.dp))
                YrText(R.string.setting_contact_sale, Modifier.weight(1.0f))
                ChevronRight()
            }
        }
    }
}
