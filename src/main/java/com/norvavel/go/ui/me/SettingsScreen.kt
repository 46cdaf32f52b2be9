/*
 * Builds a settings area as its own animated navigation graph inside one composable.
 * SettingsScreen collects the view model's flows for cache size, deletion, messages, loading,
 * connection and user, and shows dialogs and toasts from them. It also hosts the routes for the
 * main list, a generic switch page, device privacy, the personal information checklist, account
 * settings and account cancellation. SettingsView and DevicePrivacyView only report clicks as
 * route strings or arguments. The host turns those into navigate calls. SwitchView reads a value
 * from the view model's settings map by key and writes changes back through updateSetting.
 */
package com.norvavel.go.ui.me

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.TextButton
import androidx.compose.material.ripple
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.navArgument
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.caldevo.picker.constant.goSetting
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.compose.YrDialogLoading
import com.norvavel.go.ui.compose.YrScaffold
import com.norvavel.go.ui.compose.YrYesOrNoDialogIos
import com.norvavel.go.ui.compose.composable
import com.norvavel.go.ui.compose.toast
import com.norvavel.go.ui.me.viewmodel.SettingsViewModel
import com.norvavel.go.ui.theme.ColorBorder
import com.norvavel.go.ui.theme.ColorDivision
import com.norvavel.go.ui.theme.White
import com.norvavel.go.ui.theme.YrText
import com.norvavel.go.ui.theme.YrTitle
import kotlinx.coroutines.launch

/**
 * Sub-pages live on a nav controller local to this composable, so popBackStack from a sub-page
 * returns to the "settings" route. The outer onBackClick only runs from the main list. The list's
 * logout button receives onLogoutClick, while onLogout is handed to the account-cancel action.
 */
@OptIn(ExperimentalAnimationApi::class)
@Composable
fun SettingsScreen(
    vm: SettingsViewModel = hiltViewModel(),
    backgroundColor: Color = ColorDivision,
    onBackClick: () -> Unit,
    onResetClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onLogout: () -> Unit
) {
    // This scope belongs to this composition and is cancelled when SettingsScreen leaves it. It is
    // handed only to the account-cancel action.
    val coroutineScope = rememberCoroutineScope()

    val cacheSize by vm.cacheSize.collectAsStateWithLifecycle()
    val deleting by vm.deleting.collectAsStateWithLifecycle()
    // While deleting is true, a loading dialog titled with the clear-cache text stays up. It
    // disappears once the flow emits false.
    if (deleting) YrDialogLoading(text = stringResource(R.string.clear_cache))

    val context = LocalContext.current
    // The message starts as null. LaunchedEffect is keyed on the message itself, so each distinct
    // message toasts once and a recomposition with the same message does not repeat it.
    val message by vm.uiMessageManager.message.collectAsStateWithLifecycle(null)
    // The initial value false keeps the generic loading dialog hidden until the observable first
    // emits.
    val loadingState by vm.loadingState.getObservable().collectAsStateWithLifecycle(initialValue = false)
    val connected by vm.connected.collectAsStateWithLifecycle()
    // User("") is a placeholder that AccountSettings receives until the flow delivers a real user.
    val user by vm.user.collectAsStateWithLifecycle(User(""))
    // This controller is remembered for the lifetime of this composition, so the inner back stack
    // survives recomposition but not removal of SettingsScreen.
    val navController = rememberAnimatedNavController()
    val checked by vm.checked.collectAsStateWithLifecycle()

    message?.let { LaunchedEffect(it) {
        vm.clearMessage(it.id)
        context.toast(it.message)
    } }

    if (loadingState) YrDialogLoading()

    AnimatedNavHost(
        navController = navController,
        startDestination = "settings"
    ) {
        // Offsets use the full width: forward navigation slides the list out to the left and the
        // next page in from the right. Popping reverses both directions.
        composable(
            "settings",
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
            exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
            popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
            popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) },
        ) {
            SettingsView(cacheSize = cacheSize,
                onBackClick = onBackClick,
                onResetClick = onResetClick,
                onClearCache = { vm.clearAppCache() },
                connected = connected,
                onLogout = onLogoutClick,
                backgroundColor = backgroundColor,
                onItemClick = { route ->
                    navController.navigate(route)
                })
        }
        // All three arguments travel as strings. The title is a string resource id written into
        // the route and parsed back below. For example, an id of 42 gives
        // "switch_view/title=42&key=...", and toIntOrNull returns 42. A non-numeric title falls
        // back to R.string.settings.
        composable(
            "switch_view/title={title}&key={key}&label={label}",
            "switch_view",
            listOf(
                navArgument("title") { type = NavType.StringType },
                navArgument("key") { type = NavType.StringType },
                navArgument("label") { type = NavType.StringType },
            ),
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
            popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) },
        ) {
            // A missing key becomes "", which then looks up the entry for the empty key and sends
            // updates under it.
            val key = it.arguments?.getString("key") ?: ""
            // Each key shows its own stored value; a change updates that key on the server.
            SwitchView(
                checked = vm.settings.value?.get(key)?.toBooleanStrictOrNull() ?: false,
                title = it.arguments?.getString("title")?.toIntOrNull() ?: R.string.settings,
                label = it.arguments?.getString("label") ?: "",
                onCheckedChange = { check -> vm.updateSetting(mapOf(key to check.toString())) },
                onBackClick = { navController.popBackStack() }
            )
        }
        // Unlike the settings route, forward navigation away from this page slides it out to the
        // right (targetOffsetX = it).
        composable(
            "device_privacy",
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
            exitTransition = { slideOutHorizontally(targetOffsetX = { it }) },
        ) {
            // The callback gives (title, label, key) while the route is written title, key, label.
            // The route uses named segments, so only the names must match the navArgument
            // declarations.
            DevicePrivacyView(onSwitchSettingClick = { title, label, key ->
                navController.navigate("switch_view/title=${title}&key=${key}&label=${label}")
            },
                onBackClick = { navController.popBackStack() }
            )
        }
        composable(
            "personal_information_checklist",
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
            exitTransition = { slideOutHorizontally(targetOffsetX = { it }) },
        ) {
            PersonalInformationList(onBackClick = {
                navController.popBackStack()
            })
        }
        composable(
            "account_settings",
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
            exitTransition = { slideOutHorizontally(targetOffsetX = { it }) },
        ) {
            // Cancel pushes account_cancel above account_settings, so backing out of the cancel
            // page lands here again.
            AccountSettings(user, onBackClick = {
                navController.popBackStack()
            }, onCancelClick = {
                navController.navigate("account_cancel")
            })
        }
        composable(
            "account_cancel",
            "account_cancel",
            enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
            exitTransition = { slideOutHorizontally(targetOffsetX = { it }) },
        ) {
            // onLogout runs only once the server has cancelled the account.
            AccountCancel(
                onBackClick = { navController.popBackStack() },
                onCancelClick = SettingsScreenLogoutAction(coroutineScope, vm, navController, onLogout)
            )
        }
    }
}

/**
 * Holds no state except the clear-cache dialog flag. Every route string it passes to onItemClick
 * must match a composable route declared in SettingsScreen, or NavController.navigate rejects it.
 */
@Composable
private fun SettingsView(
    cacheSize: String,
    onBackClick: () -> Unit,
    onClearCache: () -> Unit,
    connected: Boolean = false,
    onResetClick: () -> Unit,
    onLogout: () -> Unit,
    onItemClick: (String) -> Unit,
    backgroundColor: Color = White
) {
    // Remembered per composition of this view. Opening the dialog is its only effect. Clearing
    // starts only from the dialog's OK button.
    var showClearDialog by remember {
        mutableStateOf(false)
    }
    if (showClearDialog) {
        // The dialog body shows the current cacheSize string. OK closes the dialog before calling
        // onClearCache, and the deleting flow then raises its own loading dialog.
        YrYesOrNoDialogIos(
            title = stringResource(R.string.clear_cache),
            text = cacheSize,
            onDismissRequest = { showClearDialog = false },
            onOkClick = {
                showClearDialog = false
                onClearCache()
            },
            onCancelClick = {
                showClearDialog = false
            },
        )
    }
    YrScaffold(
        onBackClick = onBackClick,
        backgroundColor = backgroundColor,
        title = { YrTitle(R.string.settings) }) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The weighted text fills the row, so the label sits at the start of the full-width
            // button.
            TextButton(
                onClick = { onItemClick("account_settings") },
                shape = RectangleShape,
            ) {
                YrText("账号设置", Modifier.weight(1f))
            }
            // Thin 1dp dividers inset by 14dp on each side separate rows within a group.
            Spacer(
                modifier = Modifier
                    .padding(start = 14.dp, end = 14.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(ColorDivision)
            )
            TextButton(
                onClick = { onItemClick("device_privacy") },
                shape = RectangleShape,
            ) {
                YrText(stringResource(id = R.string.device_privacy), Modifier.weight(1f))
            }
            Spacer(
                modifier = Modifier
                    .padding(start = 14.dp, end = 14.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(ColorDivision)
            )
            TextButton(
                onClick = { onItemClick("personal_information_checklist") },
                shape = RectangleShape,
            ) {
                YrText(stringResource(id = R.string.personal_checklist), Modifier.weight(1f))
            }
            // The 7.68dp full-width band separates groups, unlike the inset 1dp dividers between
            // rows.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(7.68f.dp)
                    .background(ColorDivision)
            )
            // The trailing text shows cacheSize, the same string later shown in the confirmation
            // dialog.
            TextButton(
                onClick = { showClearDialog = true },
                shape = RectangleShape,
            ) {
                YrText(stringResource(id = R.string.clear_cache), Modifier.weight(1f))
                YrText(cacheSize)
            }
            // The band and the reset row appear together only while connected is true. When the
            // connection drops, both disappear.
            if (connected) {
                Spacer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(7.68f.dp)
                        .background(ColorDivision)
                )
                TextButton(
                    onClick = { onResetClick() },
                    shape = RectangleShape,
                ) {
                    YrText(stringResource(id = R.string.reset_device), Modifier.weight(1f))
                }
            }
            // The weighted spacer takes all remaining height, pushing the logout button to the
            // bottom with 30dp below it.
            Spacer(Modifier.weight(1f))
            OutlinedButton(
                onClick = onLogout,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .padding(horizontal = 15.36f.dp),
                shape = MaterialTheme.shapes.small,
                border = BorderStroke(width = 0.4f.dp, color = ColorBorder),
            ) {
                YrText(stringResource(R.string.logout))
            }
            Spacer(modifier = Modifier.height(30.dp))
        }
    }
}

/**
 * Stateless: the switch shows only the checked value passed in. A toggle calls onCheckedChange and
 * takes effect visually only when the caller recomposes with a new value. The caller here passes
 * the Boolean's toString(), "true" or "false", which the strict parse in SettingsScreen reads
 * back.
 */
@Composable
internal fun SwitchView(
    title: Int = R.string.settings,
    label: String = "",
    checked: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
    backgroundColor: Color = ColorDivision,
    onBackClick: () -> Unit,
) {
    YrScaffold(
        onBackClick = onBackClick,
        backgroundColor = backgroundColor,
        title = { YrTitle(title) }) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Fixed 64dp row with the label taking all width left of the switch.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp)
                    .padding(start = 15.36f.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                YrText(label, Modifier.weight(1f))
                Switch(
                    checked = checked,
                    onCheckedChange = onCheckedChange,
                )
            }
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(10.dp)
                    .background(ColorDivision)
            )
        }
    }
}

/**
 * Shows a fixed list of rows. The click behaviour of each row is decided by DevicePrivacyItemClick
 * from its label, the switch callback and the context.
 */
@Composable
internal fun DevicePrivacyView(
    onSwitchSettingClick: (Int, String, String) -> Unit,
    backgroundColor: Color = ColorDivision,
    onBackClick: () -> Unit,
) {
    val context = LocalContext.current

    fun goSettings() {
        goSetting(context)
    }

    // Remembered once and never reassigned, so the list order and labels stay fixed for the life
    // of this view.
    val labels by remember {
        mutableStateOf(
            listOf(
                "允许设备访问照片",
                "允许设备访问蓝牙",
                "允许设备访问相机",
                "允许设备访问本地网络",
                "允许设备上传数据至云端",
                "消息通知",
            )
        )
    }
    YrScaffold(
        onBackClick = onBackClick,
        backgroundColor = backgroundColor,
        title = { YrTitle(R.string.device_privacy) }) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each iteration remembers its own interaction source by position, so every row keeps
            // a separate ripple state. A 1dp divider follows every row, including the last.
            labels.forEach { label ->
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(54.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(),
                            enabled = true,
                            role = Role.Button,
                            // The data-upload row opens its switch page, the others the system settings.
                            onClick = DevicePrivacyItemClick(label, onSwitchSettingClick, context)
                        ),
                ) {
                    // The 14dp spacers on both sides give the label the same inset as the dividers
                    // in SettingsView.
                    Row(
                        modifier = Modifier.fillMaxSize(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Spacer(Modifier.width(14.dp))
                        YrText(label, Modifier.weight(1f))
                        Spacer(Modifier.width(14.dp))
                    }
                }
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(ColorDivision)
                )
            }
        }
    }
}
