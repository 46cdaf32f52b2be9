/*
 * Draws a device control screen: a collapsing toolbar with a user picker and connect action, a
 * battery row, and a power-and-gear panel for an assist force. Every value arrives as a parameter
 * and every user action leaves through a callback, so the caller owns the state and must pass new
 * values back before anything on screen changes. The connected and emergencyStop flags decide
 * which controls are enabled and which colours they use. calcStep turns the raw force into the
 * gear label shown in the panel.
 */
package com.norvavel.go.ui.control

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvavel.go.R
import com.norvavel.go.ui.main.MainTopAppBar
import com.norvavel.go.ui.theme.BgColor
import com.norvavel.go.ui.theme.ColorBorder
import com.norvavel.go.ui.theme.ColorDivision
import com.norvavel.go.ui.theme.ColorGreen
import com.norvavel.go.ui.theme.ColorOrange
import com.norvavel.go.ui.theme.ColorThin2
import com.norvavel.go.ui.theme.IconBgDisable
import com.norvavel.go.ui.theme.IconBlue
import com.norvavel.go.ui.theme.IconRed
import com.norvavel.go.ui.theme.IconThin
import com.norvavel.go.ui.theme.PagePadding
import com.norvavel.go.ui.theme.RoundedCornerSize
import com.norvavel.go.ui.theme.TextBlack
import com.norvavel.go.ui.theme.TextBlackLight
import com.norvavel.go.ui.theme.White
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleTitle
import com.norvavel.go.ui.widget.collapsetoolbar.CollapseToolLayout
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * Passes connected, battery and charging to the battery row, and passes force, enable,
 * emergencyStop, connected and the two force callbacks unchanged to ForceProfileUi; the toolbar
 * receives only connected, onConnectClick and the user-selection button.
 */
@Composable
fun ControlScreen(
    force: Float = 0f,
    battery: Int = 0,
    enable: Boolean = false,
    emergencyStop: Boolean = false,
    connected: Boolean = false,
    charging: Boolean = false,
    onForceSet: (force: Float) -> Unit = {},
    onEnableChange: (enable: Boolean) -> Unit = {},
    onConnectClick: () -> Unit = {},
    isOrgUser: Boolean = false,
    selectedUser: String? = null,
    onBtnSelectedClick: () -> Unit = {},
) {

    var isPressed by remember { mutableStateOf(false) }
    var pressedForce by remember { mutableStateOf(force) }
    // CollapseToolLayout hands the toolbar lambda the current offset and its maximum, and the
    // content holds one item that stacks the battery row above the force panel.
    CollapseToolLayout(
        toolbar = { offset, maxOffset ->
            val height = maxOffset.toFloat()
            // Top bar content fades out as the offset passes two thirds of the height
            val contentAlpha = 1f - max(0f, offset * 3f - 2f * height) / height * 0.3f
            MainTopAppBar(
                offset,
                maxOffset,
                {
                    // Clicks reach onBtnSelectedClick only when isOrgUser is true. The alpha
                    // computed above stays 1 up to two thirds of maxOffset and then falls
                    // linearly: with maxOffset 300, offset 200 gives 1 and offset 300 gives 1 -
                    // (900 - 600) / 300 * 0.3 = 0.7, so the button dims but stays visible.
                    Button(
                        onClick = { onBtnSelectedClick() },
                        modifier = Modifier.alpha(contentAlpha),
                        enabled = isOrgUser,
                        colors = ButtonDefaults.buttonColors(
                            containerColor = White,
                            contentColor = TextBlack
                        )
                    ) {
                        // Only a null selectedUser falls back to the select_child string; an empty
                        // name is shown as it is.
                        YrText(
                            selectedUser ?: stringResource(R.string.select_child),
                            modifier = Modifier,
                            style = yrStyleBody(TextBlack)
                        )
                    }
                },
                connected,
                { onConnectClick() },
            )
        },
        content = {
       item {
           Column {
               DeviceBatteryInfo(connected, battery, charging)
               ForceProfileUi(force, enable, emergencyStop, connected, onForceSet, onEnableChange)
           }
       }
    })
}

/**
 * Shows a small battery icon whose fill is proportional to the level, plus a text line, and draws
 * both only while connected.
 */
@Composable
internal fun DeviceBatteryInfo(
    connected: Boolean = false,
    battery:Int=100,
    charging:Boolean=false,
   ){

   // Keeps the fill weight between 1 and 100 so the bar's weight is always positive: 0 or -5
   // become 1 and 150 becomes 100. When disconnected the value is 100, but the icon that uses it
   // is not drawn then.
   val showBattery=if(!connected)100 else battery.coerceIn(1,100)

    Box (modifier = Modifier
        .fillMaxWidth()){
           // Aligns the icon, the gap and the text at the vertical centre of the start edge of the
           // full-width box.
           Row(
               modifier = Modifier.Companion
                   .align(Alignment.CenterStart),
               verticalAlignment = Alignment.CenterVertically
           ) {
               if(connected) {
                    Box(
                        modifier = Modifier.Companion.size(24.dp)
                    ) {
                        // Draws the empty battery outline first; the level bar and the charging
                        // mark are drawn over it inside the same 24dp box.
                        Image(
                            painter = painterResource(R.drawable.icon_battery_empty),
                            null,
                            modifier = Modifier.Companion.fillMaxSize(),
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(TextBlack)
                        )
                        // The 3dp start and 4dp end insets keep the 8dp-tall bar inside the
                        // outline. The row's width is split between the bar and a spacer by their
                        // weights.
                        Row(
                            modifier = Modifier.Companion.fillMaxWidth()
                                .align(Alignment.CenterStart)
                                .height(8.dp)
                                .padding(start = 3.dp, end = 4.dp,top = 0.dp,bottom = 0.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                                // The colour is chosen in priority order: 20 or below is orange
                                // even while charging, otherwise green when charging, otherwise
                                // black. For example, 15 while charging is orange and 50 while
                                // charging is green.
                                Divider(
                                    modifier = Modifier.Companion
                                        .fillMaxHeight()
                                        .shadow(
                                            0.dp,
                                            RoundedCornerShape(1.dp),
                                            true,
                                        )
                                        .weight(showBattery.toFloat()),
                                    color = if (showBattery <= 20) Color(0xFFF56003) else if (charging) ColorGreen else TextBlack
                                )
                                // Compose rejects a weight of zero, so the spacer is left out at
                                // 100 and the bar then fills the row. At 37 the bar and spacer
                                // split the row 37:63.
                                if (showBattery < 100) {
                                    Spacer(modifier = Modifier.Companion.weight((100 - showBattery).toFloat()))
                                }
                        }

                        // The lightning mark sits at the centre of the icon box, on top of the
                        // bar.
                        if (charging) {
                            Image(
                                painter = painterResource(R.drawable.icon_lightning), null,modifier= Modifier.Companion
                                    .size(8.6.dp)
                                    .align(Alignment.Companion.Center),contentScale=ContentScale.Fit,
                                colorFilter = ColorFilter.tint(TextBlackLight)
                            )
                        }

                    }

                }
               // The fixed 25dp height keeps the row the same height whether or not the 24dp icon
               // is present.
               Spacer(modifier = Modifier.Companion.width(4.dp).height(25.dp))

               if(connected) {
                   // The text formats the raw battery value, not the clamped one. A reported 0
                   // reads "0%" while the bar draws one unit, and 120 reads "120%".
                   YrText(
                       if (charging) R.string.battery_charging else R.string.battery_remaining,
                       *arrayOf("$battery%",),
                       modifier = Modifier.Companion.align(Alignment.CenterVertically),
                       style = yrStyleBody(TextBlack)
                   )
               }else{
                   // While disconnected the text slot stays in the row but shows nothing.
                   YrText(
                    "",
                    modifier = Modifier.Companion.align(Alignment.CenterVertically),
                   style = yrStyleBody(TextBlack)
                   )
               }
        }
   }

}
/**
 * Draws the power toggle and a card holding the gear readout with decrease and increase buttons.
 * The power toggle needs only a connection, while the force buttons also need emergencyStop to be
 * false.
 */
@Composable
internal fun ForceProfileUi(
    force: Float = 0f,
    enable: Boolean = false,
    emergencyStop: Boolean = false,
    connected: Boolean = false,
    onForceSet: (force: Float) -> Unit = {},
    onEnableChange: (enable: Boolean) -> Unit = {},){

    Column(
        modifier = Modifier.background(BgColor)
    ) {
        // This white strip with rounded bottom corners closes off the white area above the panel's
        // background colour.
        Surface(modifier = Modifier
            .fillMaxWidth()
            .height(20.dp),
            shape= RoundedCornerShape(bottomEnd = 20.dp,bottomStart = 20.dp),
            color= White){

        }
        Spacer(modifier = Modifier.height(11.dp))
        // The button neither stores nor flips the state itself; it reports the negation of the
        // current enable, so the toggle shows the new state only after the caller passes it back.
        // The connected check in onClick repeats the enabled guard.
        Button(
            onClick = { if(connected){ onEnableChange(!enable)}},
            modifier = Modifier
                .size(91.dp)
                .align(Alignment.CenterHorizontally),
            enabled = connected,
            shape = RoundedCornerShape(RoundedCornerSize),
            colors = ButtonDefaults.buttonColors(
                containerColor = White,
                contentColor = if (enable) ColorOrange   else IconBlue,
                disabledContainerColor = White,
                disabledContentColor = White
            ),
            elevation = ButtonDefaults.buttonElevation(0.5.dp,0.5.dp,0.5.dp,0.5.dp),
            contentPadding = PaddingValues(5.dp)
        ) {
            // The icon has its own tint, chosen in this order: grey when disconnected or in
            // emergency stop, otherwise blue when enabled and red when not. Because of that, the
            // button's content colours do not reach it.
            Image(
                painterResource(R.drawable.ic_baseline_power_settings_new_24),
                "电源",
                modifier = Modifier
                    .size(64.dp)
                    .background(IconBgDisable, CircleShape)
                    .padding(14.dp),contentScale = ContentScale.Fit,
                colorFilter = ColorFilter.Companion.tint(
                   if (connected && !emergencyStop) {
                        if (enable) IconBlue else IconRed

                    } else {
                        IconThin
                    }
                )
            )
        }
        Spacer(modifier = Modifier.height(11.dp))
            // This card holds the gear readout and the two force buttons in a centred row with
            // 23dp vertical padding.
            Surface(
                modifier = Modifier
                    .padding(horizontal =PagePadding)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(RoundedCornerSize),
                color = White
            ) {
                        Row(
                            modifier = Modifier
                                .wrapContentWidth()
                                .align(Alignment.CenterHorizontally)
                                .padding(vertical = 23.dp)
                        ) {
                            // The border is blue only while connected and not in emergency stop;
                            // otherwise it uses ColorThin2. The text colour inside follows the
                            // same rule.
                            Box(
                                modifier = Modifier
                                    .size(82.dp, 70.dp)
                                    .align(Alignment.CenterVertically)
                                    .border(
                                        2.dp,
                                        color = if(connected) { if (!emergencyStop) IconBlue else ColorThin2 }else ColorThin2,
                                        shape = RoundedCornerShape(19.dp)
                                    )

                            ){
                               // The numeral comes from calcStep and the gear string is appended.
                               // For example, force 120 rounds to 120, falls in 101..150 and shows
                               // the third numeral.
                               YrText(
                                   when(calcStep(force)) {
                                       // Gears 1 to 5 get their own numeral; 0 or any other result
                                       // shows the zero numeral.
                                       1 -> "一"
                                       2 -> "二"
                                       3 -> "三"
                                       4 -> "四"
                                       5 -> "五"
                                       else -> "零"
                                   }
                               + stringResource(id =R.string.gear),
                                  modifier = Modifier
                                       .align(Alignment.Center)
                                       .padding(horizontal = 6.dp)
                                   ,
                                  style = yrStyleTitle(if(connected) { if (!emergencyStop) TextBlack else ColorBorder }else ColorBorder,25.sp)
                               )
                            }
                           Spacer(modifier = Modifier.width(37.5.dp))
                            // The click handler is whatever ForceDecreaseAction returns for the
                            // current emergencyStop and force, rebuilt on each recomposition. The
                            // button accepts clicks only while connected and not in emergency
                            // stop.
                            Button(
                                onClick = ForceDecreaseAction(emergencyStop, force, onForceSet),
                                modifier = Modifier
                                    .size(64.dp)
                                    .padding(1.dp),
                                enabled = if( connected&&!emergencyStop)true else false,
                                shape =RoundedCornerShape(9.dp),
                               colors = ButtonDefaults.buttonColors(
                                   containerColor = ColorThin2,
                                   contentColor = ColorOrange,
                                   disabledContainerColor = ColorDivision,
                                   disabledContentColor = White
                               ),
                               elevation = ButtonDefaults.buttonElevation(0.5.dp,0.5.dp,0.5.dp,0.5.dp),
                               contentPadding = PaddingValues(5.dp)

                            ) {

                                // The arrow tint tracks the same enabled condition and is drawn at
                                // 70% alpha.
                                Image(painterResource(R.drawable.icon_arrow_down),
                                    "减小助力",
                                    modifier = Modifier
                                        .size(18.dp)
                                        .padding(bottom = 6.dp),
                                    colorFilter = ColorFilter.Companion.tint((if( connected&&!emergencyStop)ColorOrange else ColorDivision ).copy(0.7f))
                                )
                            }
                            Spacer(modifier = Modifier.width(36.5.dp))
                            Button(
                                onClick = ForceIncreaseAction(emergencyStop, force, onForceSet),
                                modifier = Modifier
                                    .padding(1.dp)
                                    .size(64.dp),
                                enabled = if(connected&&!emergencyStop)true else false,
                                shape =RoundedCornerShape(9.dp),
                                colors = ButtonDefaults.buttonColors(
                                   containerColor = ColorThin2  ,
                                   contentColor = IconBlue,
                                   disabledContainerColor = ColorDivision,
                                   disabledContentColor = White
                                ),
                                elevation = ButtonDefaults.buttonElevation(0.5.dp,0.5.dp,0.5.dp,0.5.dp),
                                contentPadding = PaddingValues(5.dp)
                            ) {

                                // This reuses the down-arrow drawable, rotated 180 degrees so it
                                // points up.
                                Image(painterResource(R.drawable.icon_arrow_down), "增大助力",
                                    modifier = Modifier
                                        .size(18.dp)
                                        .rotate(180f)
                                        .padding(top = 2.dp),
                                colorFilter = ColorFilter.tint(if(connected&&!emergencyStop)IconBlue else IconThin))
                            }

                        }
            }

        Spacer(modifier = Modifier.Companion.height(14.dp))
    }
}

/**
 * Maps a force value to a gear from 0 to 5 in steps of 50 units, using the rounded value.
 */
internal fun calcStep(force: Float): Int {
    // roundToInt rounds halves toward positive infinity, so 50.4 becomes 50 (gear 1) and 50.5
    // becomes 51 (gear 2). A NaN force makes it throw IllegalArgumentException.
    val roundedForce=force.roundToInt()
    // Anything below 1 or above 250 after rounding falls through to 0. For example, 0.4 rounds to
    // 0 and gives 0, and 250.6 rounds to 251 and also gives 0.
    return if(roundedForce in 1..50)  {
                1
        } else if(roundedForce in 51..100) {
                2
        } else if(roundedForce in 101..150) {
                3
        } else if(roundedForce in 151..200) {
                4
        } else if(roundedForce in 201..250) {
                5
        } else 0
}
