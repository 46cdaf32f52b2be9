/*
 * Two Compose screens for the account area. AccountSettings shows the user's phone number and a
 * delete-account row whose tap goes to onCancelClick. AccountCancel is a two-step deletion screen.
 * Its local cancelTo flag switches the title, what back does and what the button does. Both
 * screens pass back navigation through YrScaffold and leave the actual deletion and navigation to
 * the caller's lambdas.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.base.WebActivity
import com.norvavel.go.ui.compose.BackPressHandler
import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.compose.YrScaffold
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrTitle
import com.norvavel.go.ui.theme.colorBlueMedium
import com.norvavel.go.ui.theme.colorBorder
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.textBlack
import com.norvavel.go.ui.theme.textLight1
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody

/**
 * Stateless screen that only reads user.phone and forwards clicks, so the caller decides all
 * navigation through onCancelClick and onBackClick.
 */
@Composable
fun AccountSettings(
    user: User,
    backgroundColor: Color = colorDivision,
    onCancelClick: () -> Unit = {},
    onBackClick: () -> Unit = {}
) {
    YrScaffold(
        onBackClick = onBackClick,
        title = { YrTitle("账号设置") },
        backgroundColor = backgroundColor
    ) {
        // background is applied before padding(it), so white fills the whole area, including the
        // scaffold's content inset, while children are placed inside that inset.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .fillMaxSize()
                .background(color = white)
                .padding(it)
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .padding(start = 15.36.dp, end = 12.dp)
            ) {
                YrText(text = "账号设置", modifier = Modifier.weight(1f), style = yrStyleBody(textBlack))
                YrText(text = user.phone, style = yrStyleBody(textLight1))
            }
            // A 1 dp divider. Its padding comes before fillMaxWidth, so the line starts 14 dp in
            // from the edge instead of spanning the full row.
            Spacer(
                modifier = Modifier
                    .padding(start = 14.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(color = colorDivision)
            )
            YrText(
                text = "其他设置：",
                modifier = Modifier.padding(start = 13.44.dp, top = 34.56.dp),
                style = yrStyleBody(textLight1)
            )
            // clickable comes before padding, so the whole 54 dp row, side padding included,
            // responds to taps.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp)
                    .clickable(onClick = onCancelClick)
                    .padding(start = 15.36.dp, end = 12.dp)
            ) {
                YrText(text = "注销账号", modifier = Modifier.weight(1f), style = yrStyleBody(textBlack))
                YrText(text = "永久删除账号", style = yrStyleBody(textLight1))
                ChevronRight()
            }
            Spacer(
                modifier = Modifier
                    .padding(start = 14.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(color = colorDivision)
            )
        }

    }
}

/**
 * cancelTo false is the first state and true is the confirmation state. It is held with remember,
 * so it survives recomposition but resets if the screen leaves the composition.
 */
@Composable
fun AccountCancel(
    backgroundColor: Color = colorDivision,
    onCancelClick: () -> Unit = {},
    onBackClick: () -> Unit = {}
) {
    val context = LocalContext.current
    val cancelTo = remember { mutableStateOf(false) }
    // Back action shared by the toolbar arrow and the system back press. In the confirmation state
    // it only sets cancelTo to false and stays on this screen; otherwise it calls onBackClick. The
    // lambda is keyed on onBackClick so that a new caller lambda is picked up.
    val onBack = remember(cancelTo, onBackClick) {
        {
            if (cancelTo.value) {
                cancelTo.value = false
            } else {
                onBackClick()
            }
        }
    }
    // Sends system back presses to the same onBack, so in the confirmation state they step back to
    // the first state just as the toolbar arrow does.
    BackPressHandler {
        onBack()
    }
    YrScaffold(
        onBackClick = onBack,
        title = { YrTitle(if (cancelTo.value) "注销账号" else "账号设置") },
        backgroundColor = backgroundColor,
    ) {
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
            modifier = Modifier
                .fillMaxSize()
                .background(color = white)
                .padding(it)
                .padding(top = 12.dp)
                .padding(horizontal = 15.36.dp)
        ) {
            // Builds the consent sentence. pushStringAnnotation opens the "yr_privacy" annotation
            // just before the bracketed privacy title and pop() closes it right after. So only
            // that title carries the annotation, with the string resource as its item.
            val annotatedString = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        color = textBlack,
                        fontSize = 15.36.sp,
                        fontWeight = FontWeight.Normal
                    )
                ) {
                    append("申请注销账号即表示您自愿放弃账户内所有数据并同意")
                    pushStringAnnotation("yr_privacy", stringResource(R.string.yr_privacy))
                    withStyle(style = SpanStyle(color = colorBlueMedium)) {
                        append("《${stringResource(R.string.yr_privacy)}》")
                    }
                    pop()
                }
            }
            // it is the offset of the tapped character. Querying with start and end both equal to
            // it returns only annotations covering that character, so taps on the plain text do
            // nothing. The annotation's item is passed to WebActivity.launch together with the
            // yr_privacy_url string.
            ClickableText(text = annotatedString, onClick = {
                annotatedString.getStringAnnotations(
                    tag = "yr_privacy",
                    start = it,
                    end = it
                ).firstOrNull()?.let { range ->
                    WebActivity.launch(context, range.item, context.getString(R.string.yr_privacy_url))
                }
            })
            // The button label is the same in both states; cancelTo changes only the title and
            // what this click does.
            OutlinedButton(
                // The first press asks to confirm (cancelTo), the second one cancels.
                onClick = { if (cancelTo.value) onCancelClick() else cancelTo.value = true },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 17.28.dp)
                    .height(46.dp),
                shape = MaterialTheme.shapes.small,
                border = BorderStroke(0.4.dp, colorBorder)
            ) {
                Text(text = "注销账号")
            }
        }
    }

}
