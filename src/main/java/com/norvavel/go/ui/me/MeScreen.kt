/*
 * Builds the "Me" tab as one vertically scrolling column. It has a white header with the avatar
 * and name, a stack of full-width menu rows separated by grey gaps, and an auto-scrolling ad
 * banner at the end. Profile data arrives through the user parameter. Ads come from MainViewModel,
 * and the loading and update flags come from UserViewModel, each collected as lifecycle-aware
 * state. The avatar and the personal row start activities directly through the composition's
 * Context. The About, settings and after-sales rows call the lambdas passed in, and the
 * after-sales and settings lambdas default to doing nothing.
 */
package com.norvavel.go.ui.me

import android.content.Intent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.accompanist.pager.HorizontalPagerIndicator
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.compose.HorizontalInfiniteAutoScrollPager
import com.norvavel.go.ui.compose.YrDialogLoading
import com.norvavel.go.ui.compose.rememberInfiniteAutoScrollPagerState
import com.norvavel.go.ui.main.viewmodel.MainViewModel
import com.norvavel.go.ui.me.viewmodel.UserViewModel
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.textRed
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody

@Composable
fun MeScreen(
    user: User? = null,
    mVm: MainViewModel,
    model: UserViewModel = hiltViewModel(),
    onAfterSalesClick: () -> Unit = {},
    onAboutClick: () -> Unit = {},
    onSettingsClick: () -> Unit = {},
) {
    val context = LocalContext.current
    val ads by mVm.ad_11.collectAsStateWithLifecycle()
    val uiState by model.uiState.collectAsStateWithLifecycle()
    // Until yrManager.canUpdate emits, the initial value false is used, so the update dot on the
    // About row starts hidden.
    val canUpdate by model.yrManager.canUpdate.collectAsStateWithLifecycle(false)
    // The loading dialog is composed alongside the page rather than in place of it, so the page
    // stays laid out underneath while uiState.dialog is true.
    if (uiState.dialog) {
        YrDialogLoading()
    }

    // The colorDivision background shows through wherever the white rows leave space, and the
    // Spacers below paint the same colour, so they read as separators between rows.
    Column(Modifier
        .fillMaxSize()
        .background(colorDivision)
        .verticalScroll(rememberScrollState())) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(212.dp)
                .background(color = white)
        ) {
            Column(Modifier.fillMaxWidth()) {

                // This weighted Spacer takes whatever height the avatar, the name and the fixed
                // spacers leave of the 212dp header, so the avatar and name sit against the
                // header's bottom edge with a 26dp margin.
                Spacer(Modifier.weight(1f))

                // If user or its avatar is null, or loading fails, the unnamed drawable is shown
                // instead; the result is cropped to a circle of about 75dp.
                AsyncImage(
                    model = ImageRequest.Builder(context).data(user?.avatar)
                        .placeholder(R.drawable.unnamed).crossfade(true)
                        .error(R.drawable.unnamed)
                        .build(),
                    contentDescription = "头像",
                    modifier = Modifier
                        .size(74.88.dp)
                        .align(Alignment.CenterHorizontally)
                        .clip(CircleShape)
                        .clickable {
                            // The upload screen receives the current user's id and avatar under
                            // the "userId" and "avatar" keys.
                            Intent(context, AvatarUploadActivity::class.java).run {
                                putExtra("userId", user?.id)
                                putExtra("avatar", user?.avatar)
                                context.startActivity(this)
                            }
                        },
                    contentScale = ContentScale.Crop,
                    alignment = Alignment.TopCenter,
                )

                Spacer(Modifier.height(11.dp))


                YrText(
                    user?.name,
                    Modifier.align(Alignment.CenterHorizontally),
                    yrStyleBody(
                        fontSize = 17.sp
                    )
                )
                Spacer(Modifier.height(26.dp))
            }
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(colorDivision)
        )
        // The personal row and its separator appear only when user is non-null and isOrgUser()
        // returns false; otherwise the About row follows the header gap directly.
        if (user != null) {
            if (!user.isOrgUser()) {
                TextButton(
                    onClick = {
                        context.startActivity(Intent(context, PersonalActivity::class.java))
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(53.76.dp)
                        .background(color = white),
                    shape = RectangleShape,
                    contentPadding = PaddingValues(0.dp),
                ) {
                    // The row content comes from ComposableSingletons.MeScreenRows.lambda_1, which
                    // is given the button's RowScope as receiver.
                    ComposableSingletons.MeScreenRows.lambda_1(this)
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(10.dp)
                        .background(colorDivision)
                )
            }
        }
        // Unlike the settings and after-sales rows, this row builds its content inline so it can
        // add the update dot.
        TextButton(
            onClick = { onAboutClick() },
            modifier = Modifier
                .fillMaxWidth()
                .height(53.76.dp)
                .background(color = white),
            shape = RectangleShape,
            contentPadding = PaddingValues(0.dp),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 12.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painterResource(id = R.drawable.ic_outline_info_24), contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .padding(5.dp),
                    contentScale = ContentScale.Inside
                )
                Spacer(modifier = Modifier.width(5.dp))
                // Weight 1f lets the label take all free width, which pushes the optional dot and
                // the chevron to the right edge.
                YrText("关于", modifier = Modifier.weight(1f))
                // When canUpdate is true, a 12dp circle tinted textRed is drawn just before the
                // chevron.
                if (canUpdate) {
                    Image(
                        painterResource(id = R.drawable.baseline_circle_24), contentDescription = null,
                        modifier = Modifier
                            .size(12.dp),
                        colorFilter = ColorFilter.tint(textRed),
                    )
                }
                ChevronRight()
            }
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(colorDivision)
        )
        TextButton(
            onClick = onSettingsClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(53.76.dp)
                .background(color = white),
            shape = RectangleShape,
            contentPadding = PaddingValues(0.dp),
        ) {
            // The content for the settings row comes from lambda_2 in the same RowScope.
            ComposableSingletons.MeScreenRows.lambda_2(this)
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(colorDivision)
        )
        TextButton(
            onClick = onAfterSalesClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(53.76.dp)
                .background(color = white),
            shape = RectangleShape,
            contentPadding = PaddingValues(0.dp),
        ) {
            // The content for the after-sales row comes from lambda_3 in the same RowScope.
            ComposableSingletons.MeScreenRows.lambda_3(this)
        }
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(12.48.dp)
                .background(colorDivision)
        )

        // The banner shows only when ads is non-null and non-empty; shownAds keeps the last
        // non-empty list, so the content below still has banners while it animates out.
        var shownAds by remember { mutableStateOf(ads) }
        // mutableStateOf compares values with structural equality by default, so reassigning an
        // equal list on every recomposition does not cause another recomposition.
        if (!ads.isNullOrEmpty()) shownAds = ads
        // Visibility follows the live ads value, while the content reads shownAds. Whenever this
        // block is composed, shownAds therefore already holds a non-empty list, either as its
        // initial value or from the assignment above.
        AnimatedVisibility(!(ads==null||ads?.isEmpty() ==true)) {
            // pageCount follows shownAds, so a new non-empty ads list of a different length
            // changes the count passed to the pager state.
            val pagerState =
                rememberInfiniteAutoScrollPagerState(
                    pageCount = shownAds!!.size,
                    initialPage = 0,
                    durationMillis = 5000,
                )
            val uriHandler = LocalUriHandler.current
            Box(modifier = Modifier.fillMaxWidth()) {
                // Each page index is reduced modulo the list size before indexing, so with 3 ads,
                // page 7 shows the ad at index 1.
                HorizontalInfiniteAutoScrollPager(
                    state = pagerState,
                ) { page ->
                    AsyncImage(
                        model = ImageRequest
                            .Builder(context)
                            .data(shownAds!![page % shownAds!!.size].banner)
                            .crossfade(true)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 7.68.dp)
                            .height(124.8.dp)
                            .clickable {
                                // takeIf turns a blank or whitespace-only url into null, so
                                // tapping that banner does nothing; any other url opens through
                                // LocalUriHandler.
                                val link = shownAds!![page.mod(shownAds!!.size)].url.takeIf {it.isNotBlank()}
                                if (link != null) {
                                    uriHandler.openUri(link)
                                }
                            },
                        contentScale = ContentScale.FillHeight,
                        alignment = Alignment.TopCenter,
                    )
                }
                // pageIndexMapping subtracts Int.MAX_VALUE / 2 (1073741823) and takes a
                // non-negative remainder. With 3 ads, page 1073741828 maps to 5.mod(3) = 2 and
                // page 1073741822 maps to (-1).mod(3) = 2, so the dots cycle through the list
                // however far the pager has moved.
                HorizontalPagerIndicator(
                    pagerState = pagerState.pagerState,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(7.dp),
                    pageCount = shownAds!!.size,
                    pageIndexMapping = { (it - Int.MAX_VALUE / 2).mod(shownAds!!.size) },
                    activeColor = white.copy(alpha = 0.85f),
                    inactiveColor = white.copy(alpha = 0.3f),
                    indicatorWidth = 5.dp,
                )
            }
        }
    }
}
