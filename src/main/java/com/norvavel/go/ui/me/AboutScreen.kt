/*
 * Builds the About page: a logo block with the app name and the passed-in version, a
 * check-for-update row, and a data-upload row that only appears in developer debug mode. State
 * arrives from AppViewModel flows (loading, one-off messages, new version text, APK URL, update
 * badge) and from the app-wide devDebug flow. Tapping the update row runs vm.checkUpdate in the
 * screen's coroutine scope. When newVersion becomes non-null, an update dialog appears. Every way
 * of leaving that dialog writes null back to newVersion, which hides it.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvavel.go.R
import com.norvavel.go.YApp
import com.norvavel.go.ui.compose.ChevronRight
import com.norvavel.go.ui.compose.YrDialogLoading
import com.norvavel.go.ui.compose.YrScaffold
import com.norvavel.go.ui.compose.YrYesOrNoDialogIos
import com.norvavel.go.ui.compose.toast
import com.norvavel.go.ui.me.viewmodel.AppViewModel
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.colorDivision
import com.norvavel.go.ui.theme.colorErr
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleLight
import com.norvavel.go.ui.theme.yrStyleMedium
import kotlinx.coroutines.launch

/**
 * The caller supplies version as display text and onBackClick for the scaffold's back action; the
 * view model comes from Hilt unless one is passed in.
 */
@Composable
fun AboutScreen(
    vm: AppViewModel = hiltViewModel(),
    version: String = "",
    onDataUploadClick: () -> Unit = {},
    onBackClick: () -> Unit
) {
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Loading starts as false, so no loading dialog shows before the view model's observable
    // emits; while it is true, the dialog at the next check stays on screen.
    val loading by vm.loadingState.getObservable().collectAsStateWithLifecycle(initialValue = false)
    val message by vm.uiMessageManager.message.collectAsStateWithLifecycle(null)
    val newVersion by vm.newVersion.collectAsStateWithLifecycle()
    val apkUrl by vm.apkUrl.collectAsStateWithLifecycle()
    val canUpdate by vm.yrManager.canUpdate.collectAsStateWithLifecycle(false)

    if (loading) { YrDialogLoading() }
    // devDebug belongs to the application object, not this screen, so once it is set to true it
    // still holds after this screen is left and reopened.
    val devDebug by YApp.application().devDebug.collectAsStateWithLifecycle()
    // The effect is keyed on the message object, so each new message runs once. Its id is handed
    // to clearMessage before the text is shown as a toast.
    message?.let { LaunchedEffect(it) {
        vm.clearMessage(it.id)
        context.toast(it.message)
    } }

    val uriHandler = LocalUriHandler.current
    // Ok, cancel and dismiss all emit null into newVersion; that null is what removes the dialog
    // on the next recomposition. Ok also opens apkUrl through the platform URI handler.
    newVersion?.let {
        YrYesOrNoDialogIos(title = "发现新版本", text = it, okText = "更新", onOkClick = {
            vm.newVersion.tryEmit(null)
            uriHandler.openUri(apkUrl)
        }, onCancelClick = {
            vm.newVersion.tryEmit(null)
        }, onDismissRequest = {
            vm.newVersion.tryEmit(null)
        })
    }

    // Tapping the logo block five times turns on developer debug mode
    var clickNum by remember { mutableIntStateOf(0) }

    YrScaffold(onBackClick = onBackClick, title = { YrText(R.string.about) }) {
        Column(
            modifier = Modifier.fillMaxSize().padding(it),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The click has no indication, so the logo block shows no ripple. The counter is
            // remembered but never reset: taps one to four only count, tap five emits true, and
            // each later tap emits true again.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(top = 43.dp)
                    .clickable(MutableInteractionSource(), null, true, "") {
                        clickNum++
                        if (clickNum >= 5) {
                            YApp.application().devDebug.tryEmit(true)
                        }
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    painterResource(R.drawable.logo_t),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                )
                Spacer(modifier = Modifier.height(16.dp))
                YrText(
                    R.string.app_name,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = yrStyleMedium(fontSize = 20.sp)
                )
                YrText(
                    version,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    style = yrStyleLight()
                )
            }
            Spacer(modifier = Modifier.height(27.dp))
            // checkUpdate runs in the composition's scope, so it is cancelled if this screen
            // leaves composition before it finishes.
            TextButton(onClick = {
                scope.launch { vm.checkUpdate() }
            }, shape = RectangleShape) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(54.dp)
                        .padding(start = 12.dp, end = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The weight takes all spare width, which pushes the badge and chevron to the
                    // right edge.
                    YrText("检查更新", modifier = Modifier.weight(1f))
                    // An 8 dp dot tinted with the error colour is drawn only while canUpdate is
                    // true, between the label and the chevron.
                    if (canUpdate) {
                        Image(
                            painterResource(R.drawable.baseline_circle_24),
                            contentDescription = null,
                            modifier = Modifier.size(8.dp),
                            colorFilter = ColorFilter.tint(color = colorErr)
                        )
                    }
                    ChevronRight()
                }
            }
            // 分隔线
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colorDivision)
            )
            // The upload row slides in and out with devDebug, so it first appears on the fifth
            // logo tap. It forwards taps to onDataUploadClick without handling them here.
            AnimatedVisibility(devDebug) {
                TextButton(onClick = onDataUploadClick, modifier = Modifier
                    .fillMaxWidth()
                    .height(53.76.dp)
                    .background(white),
                    contentPadding = PaddingValues(0.dp),
                    shape = RectangleShape) {
                    YrText("数据上传")
                }
            }
            // 分隔线
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(colorDivision)
            )
        }
    }
}
