/*
 * Renders the editable profile form as a scrolling column of tappable rows, each showing a label,
 * the current value or a placeholder, and a chevron. A tap does one of three things: it hands a
 * route string to onClickListener, starts the avatar picker activity, or raises a local flag that
 * composes a TxtValueEdit dialog after the column. Avatar, phone and nickname edits write straight
 * into the passed User and then call onChanged with that same object, while every other field
 * changes only through the caller. The red borders and the hint read state and completion, while
 * the save button depends only on enabled.
 */
package com.norvavel.go.ui.me

import android.app.Activity
import android.content.Intent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.ripple
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.norvavel.cpp.lib.extend.logv
import com.norvavel.cpp.lib.utils.DecimalPoint
import com.norvavel.cpp.lib.utils.MathUtil
import com.norvavel.cpp.lib.utils.TimeUtil
import com.norvavel.go.R
import com.norvavel.go.base.EnumAttr
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.compose.TxtValueEdit
import com.norvavel.go.ui.theme.White
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrUiTokens
import com.norvavel.go.ui.theme.colorRed
import com.norvavel.go.ui.theme.pagePadding
import com.norvavel.go.ui.theme.roundedCornerSize
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleLight
import com.norvavel.go.ui.theme.yrStyleMedium

/**
 * Personal profile form. Each row either opens an editor through [onClickListener]
 * or a text dialog; when [state] is 2 the missing required fields get a red border.
 */
@Composable
fun PersonalUi(
    user: User,
    hasAvatar: Boolean = false,
    isAddPatient: Boolean = false,
    state: Int = 0,
    completion: Boolean = false,
    enabled: Boolean = true,
    onClickListener:(String) -> Unit,
    onChanged:(User) -> Unit,
    onShowTips:(String?, Array<Int?>?) -> Unit,
    slideTipShow:Boolean = false,
    onSaveClick:() -> Unit,
    @StringRes saveBtnId:Int = com.norvavel.cpp.R.string.ok
) {
    // Remembered across recompositions, so the form keeps its scroll offset while dialogs open and
    // close.
    val scrollState = rememberScrollState()

    // These flags open the text dialogs below. They use plain remember, so an open dialog does not
    // survive activity recreation.
    var isEditingPhone by remember { mutableStateOf(false) }
    // Nickname dialog flag. It follows the same lifetime rule as isEditingPhone.
    var isEditingNick by remember { mutableStateOf(false) }

    // position of the affected-side tips icon, handed to onShowTips
    var rect by remember { mutableStateOf(IntOffset(0, 0)) }


    // Applies the picked image only when the activity returns RESULT_OK and its result carries an
    // "image_path" extra. A cancel, or OK without that extra, leaves the avatar unchanged.
    val launcher =
        rememberLauncherForActivityResult( contract = ActivityResultContracts.StartActivityForResult()) {

            // success is used only in the log line below. The branch under it checks resultCode
            // again.
            val success = it.resultCode == Activity.RESULT_OK

            // Logs the success flag and the raw extra, which may be null, before either is
            // checked.
            logv("picker image : $success, ${it.data?.getStringExtra("image_path")}")

            if (it.resultCode == Activity.RESULT_OK) {
                // Inside let, it is the returned path string and shadows the ActivityResult. A
                // null data intent or a missing extra skips the block.
                it.data?.getStringExtra("image_path")?.let {
                    logv("picker image : $it")
                    // The caller's User is changed in place, and that same instance is passed to
                    // onChanged. This matches the phone and nickname dialogs below.
                    user.avatar = it
                    onChanged(user)
                }
            }
        }

    // Captured once per composition and shared by the avatar Intent, the Coil request and the unit
    // strings of the height and weight rows.
    val context = LocalContext.current


        // The padding comes before verticalScroll, so the inset stays fixed while the content
        // scrolls.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(15.36.dp)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The avatar row appears only when hasAvatar is set. It has no required-field border.
            if (hasAvatar) {
                // The avatar row is 53.76 dp tall while the other rows use 53 dp. The whole
                // clipped Surface is the click target and shows a ripple.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(53.76.dp)
                        .clip(RoundedCornerShape(roundedCornerSize))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            enabled = true,
                            role = Role.Button,

                            ) {

                            // AvatarUploadActivity receives the user id and the current avatar.
                            // Its result must carry "image_path" for the launcher callback to
                            // apply it.
                            val intent = Intent(context, AvatarUploadActivity::class.java)
                            // The user id and current avatar are read at click time from the same
                            // User that the launcher callback later mutates.
                            intent.putExtra("userId", user.id)
                            intent.putExtra("avatar", user.avatar)
                            // Returns at once. The picked path arrives later in the launcher
                            // callback above.
                            launcher.launch(intent)
                        },
                ) {

                    // Surface hands its fixed height to the Row as a minimum, so the Row fills the
                    // row height and each child's align(CenterVertically) centres it despite the
                    // Top alignment.
                    Row(
                        modifier = Modifier.padding(horizontal = pagePadding),
                        verticalAlignment = Alignment.Top,
                    ) {

                        // A blank text in the red marker style is placed before the label.
                        // Required rows instead put " *" after the label.
                        YrText(
                            " ",
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = yrStyleBody(color = colorRed)
                        )

                        YrText("头像", modifier = Modifier.align(Alignment.CenterVertically))

                        // The weighted spacer takes all free width, pushing the avatar and chevron
                        // to the right edge.
                        Spacer(modifier = Modifier.weight(1f))

                        // Loads user.avatar with Coil into a 38 dp circle cropped to fill. The
                        // same drawable is shown while loading and on failure, and the image
                        // crossfades in once loaded.
                        AsyncImage(
                            model = ImageRequest.Builder(context)
                                .data(user.avatar)
                                .placeholder(R.drawable.unnamed)
                                .crossfade(true)
                                .error(R.drawable.unnamed)
                                .build(),
                            contentDescription = null,
                            modifier = Modifier
                                .size(38.dp)
                                .align(Alignment.CenterVertically)
                                .clip(CircleShape),
                            alignment = Alignment.TopCenter,
                            contentScale = ContentScale.Crop
                        )

                        ChevronRight(
                            modifier = Modifier.align(Alignment.CenterVertically)
                        )
                    }
                }
                // Gap below the avatar row. It is only added when that row exists.
                Spacer(modifier = Modifier.height(7.68.dp))
            }

            // The phone row appears only when adding a patient. It has no required-field border,
            // so an empty phone is never flagged here.
            if (isAddPatient) {
                // Uses the same row layout as the avatar row, at 53 dp, but a tap only raises
                // isEditingPhone instead of launching anything.
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(53.dp)
                        .clip(RoundedCornerShape(roundedCornerSize))
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            enabled = true,
                            role = Role.Button,

                            ) {
                            // Setting the flag recomposes this screen, which then composes the
                            // phone TxtValueEdit after the column.
                            isEditingPhone = true
                        },
                ) {

                    Row(
                        modifier = Modifier.padding(horizontal = pagePadding),
                        verticalAlignment = Alignment.Top,
                    ) {

                        YrText(
                            " ",
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = yrStyleBody(color = colorRed)
                        )

                        YrText("手机号", modifier = Modifier.align(Alignment.CenterVertically))

                        Spacer(modifier = Modifier.weight(1f))

                        // Only a null phone shows 请填写. An empty string is shown as is.
                        YrText(
                            user.phone ?: "请填写",
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = yrStyleLight()
                        )

                        ChevronRight(
                            modifier = Modifier.align(Alignment.CenterVertically)
                        )
                    }
                }
                // This gap lives inside the if, so no extra space appears when the phone row is
                // hidden.
                Spacer(modifier = Modifier.height(7.68.dp))
            }


            // nick
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(53.dp)
                    .clip(RoundedCornerShape(roundedCornerSize))
                    .reqBorder(state == 2 && isAddPatient && user.name.isNullOrBlank())
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        enabled = true,
                        role = Role.Button,

                        ) {
                        // The nickname row is always present. A tap opens the nickname dialog
                        // below rather than sending a route to onClickListener.
                        isEditingNick = true
                    },
            ) {

                Row(
                    modifier = Modifier.padding(horizontal = pagePadding),
                    verticalAlignment = Alignment.Top,
                ) {

                    YrText(
                        " ",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleBody(color = colorRed)
                    )

                    YrText("昵称", modifier = Modifier.align(Alignment.CenterVertically))
                    // The asterisk depends on isAddPatient, which matches when the nickname border
                    // can appear.
                    if (isAddPatient) {
                        YrText(
                            " *",
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = yrStyleBody(color = colorRed)
                        )
                    }


                    Spacer(modifier = Modifier.weight(1f))

                    // A null name shows 请填写. An empty name shows nothing, yet it still counts as
                    // blank for the border above when adding a patient in state 2.
                    YrText(
                        user.name ?: "请填写",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleLight()
                    )

                    ChevronRight(
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )
                }
            }
            Spacer(modifier = Modifier.height(7.68.dp))

            // gender
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(53.dp)
                    .clip(RoundedCornerShape(roundedCornerSize))
                    .reqBorder(state == 2 && user.sex.takeIf { it > 0 && it < EnumAttr.sex.size + 1 } == null)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        enabled = true,
                        role = Role.Button,

                        ) {
                        // Only the route string is passed, and the caller decides which editor it
                        // opens.
                        onClickListener("gender_sex")
                    },
            ) {

                // The border above treats 1 through EnumAttr.sex.size as valid. For example, 0, a
                // negative code or size + 1 gets the red outline when state is 2.
                Row(
                    modifier = Modifier.padding(horizontal = pagePadding),
                    verticalAlignment = Alignment.Top,
                ) {

                    // Unlike the nickname row, this row always puts the asterisk after its label,
                    // and its border check does not depend on isAddPatient.
                    YrText("性别", modifier = Modifier.align(Alignment.CenterVertically))

                    YrText(
                        " *",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleBody(color = colorRed)
                    )

                    Spacer(modifier = Modifier.weight(1f))

                    // 1, 2 and 3 are the only codes with a label. Any other value, including 0,
                    // shows "请选择".
                    YrText(
                        when (user.sex) {
                            1 -> "男"
                            2 -> "女"
                            3 -> "保密"
                            else -> "请选择"
                        },
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleLight()
                    )

                    ChevronRight(
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )
                }
            }
            Spacer(modifier = Modifier.height(7.68.dp))

            // birthday
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(53.dp)
                    .clip(RoundedCornerShape(roundedCornerSize))
                    .reqBorder(state == 2 && user.birthday.isNullOrBlank())
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        enabled = true,
                        role = Role.Button,

                        ) {
                        // Hands the date picker route to the caller, and nothing in this screen
                        // writes birthday.
                        onClickListener("date_birthday_picker")
                    },
            ) {

                // The red outline above needs only state 2 and a null or blank birthday, so any
                // non-blank value passes whatever it contains.
                Row(
                    modifier = Modifier.padding(horizontal = pagePadding),
                    verticalAlignment = Alignment.Top,
                ) {

                    YrText("生日", modifier = Modifier.align(Alignment.CenterVertically))

                    YrText(
                        " *",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleBody(color = colorRed)
                    )

                    Spacer(modifier = Modifier.weight(1f))

                    // A non-null birthday goes through TimeUtil.dayToDate and textDayShort for
                    // display, and only null falls back to 请选择.
                    YrText(
                        user.birthday?.let { TimeUtil.textDayShort(TimeUtil.dayToDate(it)) } ?: "请选择",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleLight()
                    )

                    ChevronRight(
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )
                }
            }
            Spacer(modifier = Modifier.height(7.68.dp))

            // height
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(53.dp)
                    .clip(RoundedCornerShape(roundedCornerSize))
                    .reqBorder(state == 2 && user.height < 1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        enabled = true,
                        role = Role.Button,

                        ) {
                        // Height and weight share this pattern: a route for the caller and a
                        // formatted value with a unit suffix.
                        onClickListener("height")
                    },
            ) {

                // The border check above is height < 1f, so 0 or 0.5 is flagged while 1.0 is not.
                Row(
                    modifier = Modifier.padding(horizontal = pagePadding),
                    verticalAlignment = Alignment.Top,
                ) {

                    YrText("身高", modifier = Modifier.align(Alignment.CenterVertically))

                    YrText(
                        " *",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleBody(color = colorRed)
                    )

                    Spacer(modifier = Modifier.weight(1f))

                    // Any positive height is displayed, and 0 or a negative value shows 请选择. A
                    // value such as 0.5 is therefore displayed and flagged at once.
                    YrText(
                        user.height.takeIf { it > 0f }?.let {
                            // MathUtil.decimalFormat with DecimalPoint.ONE formats the number,
                            // then the cm unit string from the cpp module's resources is appended
                            // directly.
                            MathUtil.decimalFormat(it, DecimalPoint.ONE) +
                                    context.getString(com.norvavel.cpp.R.string.unit_cm)
                        } ?: "请选择",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleLight()
                    )

                    ChevronRight(
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )
                }
            }
            Spacer(modifier = Modifier.height(7.68.dp))

            // weight
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(53.dp)
                    .clip(RoundedCornerShape(roundedCornerSize))
                    .reqBorder(state == 2 && user.weight <= 1f)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        enabled = true,
                        role = Role.Button,

                        ) {
                        // The weight route is handed to the caller in the same way as height.
                        onClickListener("weight")
                    },
            ) {

                // The border check above is weight <= 1f, so a weight of exactly 1 is flagged
                // because 1f <= 1f holds.
                Row(
                    modifier = Modifier.padding(horizontal = pagePadding),
                    verticalAlignment = Alignment.Top,
                ) {

                    YrText("体重", modifier = Modifier.align(Alignment.CenterVertically))

                    YrText(
                        " *",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleBody(color = colorRed)
                    )

                    Spacer(modifier = Modifier.weight(1f))

                    // The display uses > 0f as height does, so a weight of 1 shows as a value
                    // while its row is outlined in state 2.
                    YrText(
                        user.weight.takeIf { it > 0f }?.let {
                            // Uses the same formatting as height, with the kg unit string
                            // appended.
                            MathUtil.decimalFormat(it, DecimalPoint.ONE) +
                                    context.getString(com.norvavel.cpp.R.string.unit_kg)
                        } ?: "请选择",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleLight()
                    )

                    ChevronRight(
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )
                }
            }
            // This gap sits before the injury type row and outside the animated block, so it is
            // always present.
            Spacer(modifier = Modifier.height(7.68.dp))

            // injury type
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(53.dp)
                    .clip(RoundedCornerShape(roundedCornerSize))
                    .reqBorder(
                        state == 2 &&
                                user.injuryType?.takeIf { EnumAttr.injuryType.keys.contains(it) } == null
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        enabled = true,
                        role = Role.Button,

                        ) {
                        onClickListener("injury_type")
                    },
            ) {

                // The border above flags a null injuryType and any code that is not a key of
                // EnumAttr.injuryType.
                Row(
                    modifier = Modifier.padding(horizontal = pagePadding),
                    verticalAlignment = Alignment.Top,
                ) {

                    YrText("身体状况", modifier = Modifier.align(Alignment.CenterVertically))

                    YrText(
                        " *",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleBody(color = colorRed)
                    )

                    Spacer(modifier = Modifier.weight(1f))

                    // Looks the code up in the EnumAttr.injuryType map. A null type and a code
                    // missing from the map both fall back to 请选择.
                    YrText(
                        user.injuryType?.let { EnumAttr.injuryType[it] } ?: "请选择",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleLight()
                    )

                    ChevronRight(
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )
                }
            }

            // injury day, only for a known injury type other than 9
            AnimatedVisibility(
                visible = user.injuryType?.takeIf { EnumAttr.injuryType.keys.contains(it) && it != 8 } != null
            ) {
                // Visible only when injuryType is a key of EnumAttr.injuryType and is not 8, so
                // for type 8 or null the date row collapses. Inside the Column scope,
                // AnimatedVisibility defaults to fading and expanding vertically on show, and
                // fading and shrinking on hide.
                Column(modifier = Modifier.fillMaxWidth()) {
                    // This gap sits inside the animated block, so it collapses with the row. The
                    // spacing between rows stays the same whether the injury day row is shown or
                    // hidden.
                    Spacer(modifier = Modifier.height(7.68.dp))

                    // Outlined in state 2 when injuryDay is null or blank. This applies only while
                    // the row is visible, since the whole block is hidden for type 8.
                    Surface(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(53.dp)
                            .clip(RoundedCornerShape(roundedCornerSize))
                            .reqBorder(state == 2 && user.injuryDay.isNullOrBlank())
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(),
                                enabled = true,
                                role = Role.Button,

                                ) {
                                // Opens the injury date picker through the caller, the same way
                                // birthday does.
                                onClickListener("date_injury_picker")
                            },
                    ) {

                        Row(
                            modifier = Modifier.padding(horizontal = pagePadding),
                            verticalAlignment = Alignment.Top,
                        ) {

                            YrText("发病日期", modifier = Modifier.align(Alignment.CenterVertically))

                            // The asterisk is shown whenever the row is, because injuryDay is
                            // checked for every type that reveals the row.
                            YrText(
                                " *",
                                modifier = Modifier.align(Alignment.CenterVertically),
                                style = yrStyleBody(color = colorRed)
                            )

                            Spacer(modifier = Modifier.weight(1f))

                            // Formatted through the same TimeUtil calls as birthday, and null
                            // shows 请选择.
                            YrText(
                                user.injuryDay?.let { TimeUtil.textDayShort(TimeUtil.dayToDate(it)) } ?: "请选择",
                                modifier = Modifier.align(Alignment.CenterVertically),
                                style = yrStyleLight()
                            )

                            ChevronRight(
                                modifier = Modifier.align(Alignment.CenterVertically)
                            )
                        }
                    }
                }
            }
            // Gap before the affected-side row. It stays in place when the injury day row is
            // hidden.
            Spacer(modifier = Modifier.height(7.68.dp))

            // affected side
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(53.dp)
                    .clip(RoundedCornerShape(roundedCornerSize))
                    .reqBorder(
                        state == 2 &&
                                user.side.takeIf { it < EnumAttr.affectedSide.size + 1 && it > 0 } == null
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = ripple(),
                        enabled = true,
                        role = Role.Button,

                        ) {
                        // Sends the affected-side route. The tips icon inside this row has its own
                        // clickable and calls onShowTips instead.
                        onClickListener("affected_side")
                    },
            ) {

                // Unlike the other rows, this Row centres its children vertically, so the tips
                // icon, which has no explicit align, is centred too.
                Row(
                    modifier = Modifier.padding(horizontal = pagePadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    // The label comes from a string resource, while the other rows use literal
                    // text.
                    YrText(R.string.affected_side, modifier = Modifier.align(Alignment.CenterVertically))

                    YrText(
                        " *",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleBody(color = colorRed)
                    )

                    // The icon switches to its selected drawable while slideTipShow is true. That
                    // flag comes from the caller, not from this screen's state.
                    Image(
                        painter = painterResource(
                            if (slideTipShow) R.drawable.icon_tips_sel else R.drawable.icon_tips_def
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 5.dp)
                            .size(22.dp)
                            .clip(CircleShape)
                            .onGloballyPositioned {
                                // positionInWindow is window-relative, so scrolling the form moves
                                // the icon and the next callback records the new offset.
                                val position = it.positionInWindow()
                                // Stores the icon's top-left window position, cut to whole pixels,
                                // on every layout pass. rect is read only inside the click
                                // handler, so these writes never recompose this screen.
                                rect = IntOffset(position.x.toInt(), position.y.toInt())
                            }
                            .clickable {
                                // Passes the key and the icon position as [x, y]. Before the first
                                // layout, rect is still (0, 0).
                                onShowTips("affected_side", arrayOf<Int?>(rect.x, rect.y))
                            }
                    )

                    // The spacer comes after the icon, so the icon stays next to the label and
                    // only the value and chevron move right.
                    Spacer(modifier = Modifier.weight(1f))

                    // Valid codes run from 1 to EnumAttr.affectedSide.size and map to index code -
                    // 1. For example, side 1 shows entry 0 and side 0 shows 请选择. The range check
                    // keeps the index in bounds.
                    YrText(
                        user.side.takeIf { it < EnumAttr.affectedSide.size + 1 && it > 0 }
                            ?.let { EnumAttr.affectedSide[it - 1] } ?: "请选择",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = yrStyleLight()
                    )

                    ChevronRight(
                        modifier = Modifier.align(Alignment.CenterVertically)
                    )
                }
            }

            // The hint appears only when state is 2 and completion is set. Its wording depends on
            // isAddPatient.
            if (state == 2 && completion) {
                // The hint uses a fixed colour literal at 13.44 sp, not a theme colour, and its
                // 9.6 dp vertical padding separates it from the rows.
                YrText(
                    if (isAddPatient) "将标红的必填项填完，就可以保存啦。" else "将标红的选项选完，即可进入下一步啦。",
                    modifier = Modifier.padding(vertical = 9.6.dp),
                    style = yrStyleMedium(Color(0xFFFF5B23), 13.44.sp)
                )
            }

            Spacer(modifier = Modifier.weight(1f))
            // A fixed 14 dp gap sits above the save button, and a matching one follows it.
            Spacer(modifier = Modifier.height(14.dp))

            // Saving is gated only by enabled. The red borders are visual and do not block
            // onSaveClick.
            Button(
                onClick = onSaveClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp),
                enabled = enabled,
                shape = MaterialTheme.shapes.small,
                colors = YrUiTokens.buttonColor()
            ) {
                // saveBtnId is a string resource id, and by default it points at the ok string of
                // the cpp module.
                YrText(
                    saveBtnId,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    style = yrStyleMedium(White)
                )
            }

            // This bottom gap keeps the button off the padded edge when the form is scrolled to
            // its end.
            Spacer(modifier = Modifier.height(14.dp))
        }

    // Both dialogs are composed after the scrolling Column. They show while their flag is true.
    if (isEditingPhone) {
        // The dialog is prefilled with the current phone, or with empty text when phone is null.
        // The fourth argument fills TxtValueEdit's toast parameter with the phone error string.
        TxtValueEdit(
            stringResource(R.string.edit_phone),
            "",
            user.phone ?: "",
            stringResource(R.string.err_input_phone)
        ) { value: String? ->
            isEditingPhone = false
            // The flag is cleared before the value is read. A null or blank result closes the
            // dialog without touching phone, so the dialog cannot clear the field.
            value?.takeIf { it.isNotBlank() }?.let {
                // Non-blank input is stored as typed, without trimming, so a value with leading
                // spaces keeps them.
                user.phone = it
                onChanged(user)
            }
        }
    }

    if (isEditingNick) {
        // The dialog is prefilled with the current name or with empty text, and
        // toast_input_nickname fills the toast parameter.
        TxtValueEdit(
            stringResource(R.string.edit_nickname),
            "",
            user.name ?: "",
            stringResource(R.string.toast_input_nickname)
        ) { value: String? ->
            isEditingNick = false
            // Same rule as phone: blank or null input leaves name unchanged, and onChanged fires
            // only for a non-blank value.
            value?.takeIf { it.isNotBlank() }?.let {
                // The name is stored without trimming, as in the phone dialog.
                user.name = it
                onChanged(user)
            }
        }
    }

    }
