/*
 * Holds the composable lambdas that the settings screen uses for its rows, labels and title. Each
 * field wraps a body in composableLambdaInstance with a fixed key, so it is built once when the
 * object is initialized and the same instance is shared by every caller. Most bodies first test
 * their changed flags and call skipToGroupEnd when the composer allows skipping; otherwise they
 * draw their content.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.go.R
import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.iconRed
import com.norvavel.go.ui.theme.yrStyleBody

object `ComposableSingletons$SettingsScreenKt` {
    /**
     * The body of lambda_1 comes from a separate singleton INSTANCE. It takes only the composer
     * and changed flags, with no RowScope receiver.
     */
    internal var lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -1121638307,
        false,
        `ComposableSingletons$SettingsScreenKt$1`.INSTANCE
    ) as Function2<Composer, Int, Unit>

    /**
     * Both lambda_2 and lambda_3 get their bodies from singleton INSTANCE objects and are typed
     * with a RowScope receiver. That lets them be passed wherever row content is expected.
     */
    internal var lambda_2: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        1872381713, false,
        `ComposableSingletons$SettingsScreenKt$2`.INSTANCE
    ) as Function3<RowScope, Composer, Int, Unit>

    internal var lambda_3: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            780399290,
            false,
            `ComposableSingletons$SettingsScreenKt$3`.INSTANCE
        ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Draws a 54dp full-width entry: a label from the device_privacy resource, followed by a
     * trailing chevron.
     */
    internal var lambda_4: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1553441241, false,
            { _: RowScope, composer: Composer, changed: Int ->
                // skip when nothing changed since the last composition
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The label gets weight 1f, so it takes all width left after the chevron is
                    // measured. That weight, not Arrangement.Start, is what pins the chevron to
                    // the end padding.
                    Row(
                        Modifier.fillMaxWidth().height(54.dp).padding(start = 15.36.dp, end = 12.dp),
                        Arrangement.Start,
                        Alignment.CenterVertically,
                        { rowScope: RowScope, rowComposer: Composer, _: Int ->
                            YrText(
                                R.string.device_privacy,
                                with(rowScope) { Modifier.weight(1f) },
                                null, 0L, rowComposer, 0, 12
                            )
                            ChevronRight(null, 0, 0L, rowComposer, 0, 7)
                        },
                        composer, 384, 0
                    )
                }
                Unit
            }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Uses the same row layout as lambda_4, but the label is a literal string rather than a string
     * resource. Its YrText call therefore passes a longer argument list.
     */
    internal var lambda_5: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            1095648534, false,
            { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Row(
                        Modifier.fillMaxWidth().height(54.dp).padding(start = 15.36.dp, end = 12.dp),
                        Arrangement.Start,
                        Alignment.CenterVertically,
                        { rowScope: RowScope, rowComposer: Composer, _: Int ->
                            YrText(
                                "\u745e\u884c\u808c\u8089\u5916\u7532-\u8bbe\u5907\u914d\u7f6e",
                                with(rowScope) { Modifier.weight(1f) },
                                null, null, 0, 0, 0L, rowComposer, 6, 124
                            )
                            ChevronRight(null, 0, 0L, rowComposer, 0, 7)
                        },
                        composer, 384, 0
                    )
                }
                Unit
            }) as Function3<RowScope, Composer, Int, Unit>

    /**
     * Draws the logout label in red at 16.32sp. The RowScope it receives goes unused, so its
     * position depends entirely on the caller's row.
     */
    internal var lambda_6: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            -1938747460, false,
            { _: RowScope, composer: Composer, changed: Int ->
                if ((changed and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    YrText(
                        R.string.logout, null,
                        yrStyleBody(iconRed, 16.32.sp), 0L, composer, 0, 10
                    )
                }
                Unit
            }) as Function3<RowScope, Composer, Int, Unit>

    internal var lambda_7: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            -1536451767, false,
            { composer: Composer, changed: Int ->
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The title uses the same device_privacy resource as the label in lambda_4's
                    // row.
                    YrTitle(R.string.device_privacy, null, null, composer, 0, 6)
                }
                Unit
            }) as Function2<Composer, Int, Unit>
}
