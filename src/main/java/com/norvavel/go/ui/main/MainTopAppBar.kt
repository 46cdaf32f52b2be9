/*
 * Draws a collapsing top bar: a caller-supplied label on the left and a clickable Bluetooth status
 * chip on the right. The bar's height shrinks as the scroll offset grows. It gains a one-dp tonal
 * and shadow elevation only when the offset exactly equals maxOffset. The single connected flag
 * sets both the chip's icon tint and its text, and taps are forwarded to onClick.
 */
package com.norvavel.go.ui.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.norvavel.go.R
import com.norvavel.go.ui.theme.colorBlue
import com.norvavel.go.ui.theme.pagePadding
import com.norvavel.go.ui.theme.roundedCornerSize
import com.norvavel.go.ui.theme.textLight
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleBody

/**
 * offset is in pixels and is assumed to lie between 0 and maxOffset. For example, at density 2 an
 * offset of 60 px removes 30 dp, leaving a 50 dp bar. Nothing clamps the value, so an offset above
 * 160 dp worth of pixels would give a negative height.
 */
@Composable
fun MainTopAppBar(
    offset: Int,
    maxOffset: Int,
    label: @Composable () -> Unit,
    connected: Boolean,
    onClick: () -> Unit
) {
    // The bar shrinks by the scroll offset, converted from pixels to dp
    Surface(
        modifier = Modifier.height(80.dp - (offset / LocalDensity.current.density).dp),
        color = Color.White,
        tonalElevation = if (offset == maxOffset) 1.dp else 0.dp,
        shadowElevation = if (offset == maxOffset) 1.dp else 0.dp
    ) {
        // The Box layers the label column and the status chip over the same area, so each can be
        // aligned on its own.
        Box(Modifier.fillMaxSize()) {
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The weighted spacer takes whatever height the 44 dp label box leaves over, which
                // keeps the label pinned to the bar's bottom edge as the bar shrinks.
                Spacer(Modifier.weight(1f))
                Box(
                    Modifier
                        .height(44.dp)
                        .align(Alignment.Start)
                        .padding(start = pagePadding)
                ) {
                    label()
                }
            }
            // The chip's 44 dp box is pinned to the top end. At the full 80 dp height it sits
            // above the label's band, and the two bands line up only once the bar is 44 dp tall.
            Box(
                Modifier
                    .height(44.dp)
                    .padding(end = pagePadding)
                    .align(Alignment.TopEnd)
            ) {
                // The zero-elevation shadow with clip set to true clips the content to the rounded
                // shape. Because it comes before clickable, the ripple is clipped to the same
                // corners.
                Surface(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .shadow(
                            elevation = 0.dp,
                            shape = RoundedCornerShape(roundedCornerSize),
                            clip = true
                        )
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            enabled = true,
                            role = Role.Button,
                            onClick = onClick
                        ),
                    color = white
                ) {
                    Row(
                        modifier = Modifier.padding(horizontal = 6.dp, vertical = 4.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The icon uses the same tint rule as the text beside it, blue when
                        // connected and the light text colour otherwise. It has no description of
                        // its own, since the adjacent text states the status.
                        Image(
                            painterResource(id = R.drawable.ic_bluetooth_black_24dp),
                            contentDescription = null,
                            modifier = Modifier
                                .size(20.dp)
                                .align(Alignment.CenterVertically),
                            colorFilter =ColorFilter.tint(if(connected) colorBlue else textLight)
                        )
                        // The connected flag selects both the string resource and its colour, so
                        // the label always matches the icon's tint.
                        YrText(
                            if(connected) R.string.connected else R.string.not_connected,
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = yrStyleBody(color=if(connected) colorBlue else textLight)
                        )
                    }
                }
            }
        }
    }
}
