/*
 * Builds the app's root screen: it hosts the tab navigation inside a bottom-sheet layout and
 * drives the Bluetooth scan setup through a chain of permission, location and Bluetooth checks. It
 * also shows a set of overlay dialogs fed by view-model streams: an ad popup, scanner toasts,
 * device-bound and firmware-upgrade prompts, device error answers, emergency stop and cable
 * results. The setup chain is carried by three Compose state flags. A launched effect keyed on
 * them calls checkBlePermission, which fixes one missing condition per call. Each fix's callback
 * or activity result flips a flag, which re-runs the effect until all conditions hold and scanning
 * starts.
 */
package com.norvavel.go.ui.main

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.IconButton
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.SwipeableDefaults
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.ModalBottomSheetLayout
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import com.caldevo.picker.constant.goSetting
import com.norvavel.cpp.lib.extend.logd
import com.norvavel.cpp.lib.extend.logw
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.repo.remote.entities.DEVICE_IN_USED
import com.norvavel.go.repo.remote.entities.FW_VERSION_LOW
import com.norvavel.go.ui.compose.BackPressHandler
import com.norvavel.go.ui.compose.OdbMsgDialog
import com.norvavel.go.ui.compose.YrDialogLoading
import com.norvavel.go.ui.compose.YrYesDialogIos
import com.norvavel.go.ui.compose.YrYesOrNoDialogForConnected
import com.norvavel.go.ui.compose.YrYesOrNoDialogForFwSupport
import com.norvavel.go.ui.compose.YrYesOrNoDialogIos
import com.norvavel.go.ui.compose.toast
import com.norvavel.go.ui.data.viewmodel.DataViewModel
import com.norvavel.go.ui.main.viewmodel.FwViewModel
import com.norvavel.go.ui.main.viewmodel.MainViewModel
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel
import com.norvavel.go.ui.me.PatientSelectActivity
import com.norvavel.go.ui.theme.black
import com.norvavel.go.ui.theme.scrimColor
import com.norvavel.go.ui.theme.transparent
import com.norvavel.go.util.PermissionsChecker
import com.norvavel.go.util.blePermissions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(
    ExperimentalMaterialApi::class,
    ExperimentalMaterialNavigationApi::class,
    ExperimentalAnimationApi::class,
    ExperimentalPermissionsApi::class
)
/**
 * Each local MutableState below is shared with checkBlePermission, PermissionsChecker callbacks or
 * MainScreenNavHost, and those write back into it, so the states must keep their remembered
 * identity across recompositions.
 */
@Composable
fun MainScreen(
    vmMain: MainViewModel = hiltViewModel(),
    vmScanner: YrScannerViewModel = hiltViewModel(),
    vmFw: FwViewModel = hiltViewModel(),
    vmData: DataViewModel = hiltViewModel(),
    coroutineScope: CoroutineScope = rememberCoroutineScope(),
    context: Context = LocalContext.current,
) {
    // Back press closes the whole activity rather than popping navigation, so the context passed
    // in must be an Activity or the cast fails.
    BackPressHandler { (context as Activity).finish() }

    // With skipHalfExpanded set, sheets opened through the navigator jump from hidden straight to
    // fully expanded.
    val sheetState =
        rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            SwipeableDefaults.AnimationSpec,
            skipHalfExpanded = true
        )
    // Keyed on sheetState so the navigator is rebuilt only if the sheet state object itself is
    // replaced.
    val bottomSheetNavigator = remember(sheetState) {
        BottomSheetNavigator(sheetState)
    }

    val animatedNavController = rememberAnimatedNavController(bottomSheetNavigator)
    // Taken from the view model once; the destination listener registered below writes each new
    // route into it, and the bottom bar reads it.
    val tab = remember { vmMain.tab }

    // Starts false on every composition entry and is set true only by the permission callback
    // below; nothing here sets it back to false.
    val isPermissionsGrant = remember {
        mutableStateOf(false)
    }
        // The callback gets a map of permission to granted flag, for example two entries where one
        // is false gives isGrant false and leaves the flag untouched, so the scan chain stays at
        // the permission step.
        val multiplePermissionsState = rememberMultiplePermissionsState(
        permissions = blePermissions
    ) { map ->
        var permissionLog = ""
        var isGrant = true
        map.forEach { (key, value) ->
            permissionLog += "$key:$value\n"
            if (!value) {
                isGrant = false
            }
        }

        logd(permissionLog)
        if (isGrant) {
            isPermissionsGrant.value = true
        }
    }
    // A device with no Bluetooth adapter yields a null adapter, which counts as switched off.
    val isOpenedBluetooth = remember {
        mutableStateOf(
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.isEnabled ?: false
        )
    }
    // The initial value checks only the "gps" provider, while later checks read the secure
    // "location_mode" setting, where any nonzero mode counts as on.
    val isOpenedLocation = remember {
        mutableStateOf(
            (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled("gps")
        )
    }
    val toastIosLocation = remember {
        mutableStateOf(false)
    }

    // Whatever the user did on the system Bluetooth screen, the state is re-read on return; a
    // change re-keys the launched effect below.
    val launcherBluetooth =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
            isOpenedBluetooth.value =
                (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.isEnabled ?: false
        }
    val launcherLocation =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
            // Both flags are refreshed because the user may toggle either switch while in system
            // settings, and each change re-triggers the setup effect.
            isOpenedLocation.value = Settings.Secure.getInt(context.contentResolver, "location_mode") != 0
            isOpenedBluetooth.value =
                (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.isEnabled ?: false
        }

    // Set by checkBlePermission when permissions are granted but location is off; accepting sends
    // the user to the system location settings.
    if (toastIosLocation.value) {
        YrYesOrNoDialogIos(
            "打开位置开关",
            "${context.getString(R.string.app_name)}需要定位以扫描附近的设备",
            onDismissRequest = { toastIosLocation.value = false },
            onOkClick = {
                toastIosLocation.value = false
                coroutineScope.launch {
                    launcherLocation.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            },
            onCancelClick = { toastIosLocation.value = false }
        )
    }

    val ad02 = vmMain.ad_02.collectAsStateWithLifecycle()
    val adList = ad02.value
    // Only the first ad in the list is shown; a null or empty list shows nothing.
    if (!adList.isNullOrEmpty()) {
        val banner = adList[0].banner
        val url = adList[0].url
        val uriHandler = LocalUriHandler.current
        // Back press and outside taps are disabled, so the ad closes only through the close button
        // or a dismiss request, both of which hand the current list to cancelAds.
        Popup(
            properties = PopupProperties(
                focusable = true,
                dismissOnBackPress = false,
                dismissOnClickOutside = false
            ),
            onDismissRequest = {
                vmMain.cancelAds(ad02.value)
            }
        ) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(black.copy(alpha = 0.1f)), contentAlignment = Alignment.Center
            ) {
                Column(
                    Modifier
                        .width(340.dp)
                        .background(transparent), horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    AsyncImage(
                        model = ImageRequest
                            .Builder(context)
                            .data(banner)
                            .crossfade(true)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .clickable {
                                // An empty url makes the banner inert instead of opening a blank
                                // address.
                                if (url.isNotEmpty()) {
                                    uriHandler.openUri(url)
                                }
                            },
                        contentScale = ContentScale.FillWidth
                    )
                    Spacer(modifier = Modifier.height(20.dp))
                    IconButton(onClick = {
                        vmMain.cancelAds(ad02.value)
                    }) {
                        Image(
                            painter = painterResource(id = R.drawable.icon_close),
                            contentDescription = "关闭"
                        )
                    }
                }
            }
        }

    }

    // Re-runs whenever any of the three flags changes. For example, with nothing granted: the
    // first run requests permissions; the grant sets the permission flag and re-runs the effect,
    // which opens the location prompt; returning from settings updates the location flag and
    // re-runs it, which asks to enable Bluetooth; that result updates the Bluetooth flag, and the
    // final run calls vmScanner.start().
    LaunchedEffect(isPermissionsGrant.value, isOpenedBluetooth.value, isOpenedLocation.value) {
        checkBlePermission(
            context,
            multiplePermissionsState,
            coroutineScope,
            vmScanner,
            isPermissionsGrant,
            toastIosLocation,
            launcherBluetooth
        )
    }

    // Holds the device chosen for a firmware upgrade; it is passed into the nav host so the
    // firmware route can read it.
    val deviceForFwSupport = remember { mutableStateOf<Device?>(null) }
    val uiState = vmScanner.uiState.collectAsStateWithLifecycle()
    if (uiState.value.dialog) {
        YrDialogLoading()
    }
    val showDeviceBoundDialog = remember { mutableStateOf<String?>(null) }
    val showFwUpDialog = remember { mutableStateOf<Boolean?>(null) }

    // The effect is keyed on the toast object, so each new toast is handled once; the message is
    // cleared by id before dispatching, so the same toast is not shown again on the next
    // recomposition.
    uiState.value.toast?.let { LaunchedEffect(it) {
        vmScanner.clearMessage(it.id)
        when (it.code) {
            FW_VERSION_LOW ->
                showFwUpDialog.value = true
            DEVICE_IN_USED -> {
                showDeviceBoundDialog.value = it.message
            }
            else -> {
                context.toast(it.message)
            }
        }
    } }

    // 已连接
    showDeviceBoundDialog.value?.let { msg ->
        YrYesOrNoDialogForConnected(
            "设备已连接",
            msg,
            "我知道了",
            "仍有疑问",
            { showDeviceBoundDialog.value = null }
        ) { showDeviceBoundDialog.value = null }
    }

    // 固件升级
    if (showFwUpDialog.value == true) {
        // Both dismiss actions reset the flag to null; only the confirm action continues to the
        // firmware screen.
        YrYesOrNoDialogForFwSupport(
            "当前固件版本过低，请升级后使用",
            "升级过程需要持续几分钟，请将瑞行肌肉外甲靠近手机，保持蓝牙连接状态；请勿退出该页面；请勿关闭瑞行肌肉外甲电源；",
            "立即升级",
            "取消",
            { showFwUpDialog.value = null }
        ) {
            showFwUpDialog.value = null
            // The active device is copied into shared state before navigating, because the
            // firmware route reads it from deviceForFwSupport, not from the scanner.
            deviceForFwSupport.value = vmScanner.activeDevice.value
            animatedNavController.navigate("device_fw_info")
        }
    }

    val statistics = vmMain.statistics.observeAsState()
    val scanState = vmScanner.state.collectAsStateWithLifecycle()
    val connected = vmScanner.connected.collectAsStateWithLifecycle()
    val enable = vmScanner.enable.collectAsStateWithLifecycle()
    val emergencyStop = vmScanner.emergencyStop.observeAsState()

    val force = vmScanner.force.observeAsState(0f)
    val battery = vmScanner.battery.collectAsStateWithLifecycle()
    val charging = vmScanner.charging.observeAsState(false)
    val odbMsg = vmScanner.odbMsg.collectAsStateWithLifecycle(null)
    val cableState = vmScanner.cableState.collectAsStateWithLifecycle()

    val lastLocation = vmMain.lastLocation.collectAsStateWithLifecycle()

    // Location is requested only after permissions are granted and while no location is known;
    // once a fix is emitted, the condition fails and LocationView leaves the composition.
    if (isPermissionsGrant.value && lastLocation.value == null) {

        LocationView {
            if (it != null) {
                logw("location: [${it.provider}] - [${it.longitude}, ${it.latitude}]")
                // Stored as an array of longitude then latitude, and setLocationAndIp is called
                // only after it is stored; a null fix is ignored.
                vmMain.lastLocation.tryEmit(arrayOf(it.longitude, it.latitude))
                vmMain.setLocationAndIp()
            }
        }
    }

    // Registered once for the screen's lifetime and removed on dispose, so the tab state follows
    // every navigation, including ones started outside the bottom bar.
    DisposableEffect(Unit) {
        val listener = NavController.OnDestinationChangedListener { _, destination, _ ->
            destination.route?.let { tab.value = it }
        }
        animatedNavController.addOnDestinationChangedListener(listener)
        onDispose {
            animatedNavController.removeOnDestinationChangedListener(listener)
        }
    }

    val isShowStartScanner = remember {
        mutableStateOf(false)
    }

    // Set by the nav host when a scan is requested. On grant, it re-reads location, adapter and
    // the permission flag; only when all hold does it open the scanner, with launchSingleTop so
    // repeated taps do not stack copies. Otherwise it runs one step of the setup chain. Cancelling
    // hides the checker and calls goSetting.
    if (isShowStartScanner.value) {
        PermissionsChecker(permissions = blePermissions, onGranted = {
            isShowStartScanner.value = false
            val locationEnabled = Settings.Secure.getInt(context.contentResolver, "location_mode") != 0
            val ble = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
            if (locationEnabled && ble != null && ble.isEnabled && isPermissionsGrant.value) {
                animatedNavController.navigate("ble_scanner") {
                    launchSingleTop = true
                }
            } else {
                checkBlePermission(
                    context,
                    multiplePermissionsState,
                    coroutineScope,
                    vmScanner,
                    isPermissionsGrant,
                    toastIosLocation,
                    launcherBluetooth
                )
            }
        }, onCancel = {
            isShowStartScanner.value = false
            goSetting(context)
        })
    }

    val deviceOdbAnswers = remember { mutableStateOf<Array<Int>?>(null) }

    odbMsg.value?.let {
        // Null answer codes become 0, and the source message is cleared right away so the same
        // answers are not copied again on the next recomposition.
        deviceOdbAnswers.value = it.map { code -> code ?: 0 }.toTypedArray()
        vmScanner.clearObdMsg()
    }

    // Only show the dialog when at least one ODB answer reports an error
    val hasOdbError = deviceOdbAnswers.value?.let { arr -> arr.isNotEmpty() && arr.any { it != 0 } } ?: false
    // Every close action and the after-sales action clear the answers, which hides the dialog.
    if (hasOdbError) {
        deviceOdbAnswers.value?.let { arr ->
            OdbMsgDialog(arr, {
                deviceOdbAnswers.value = null
            }, {
                deviceOdbAnswers.value = null
            }) {
                deviceOdbAnswers.value = null
                animatedNavController.navigate("after_sales")
            }
        }
    }

    // Keyed on the stream's value, so each new emission recreates the local flag; dismissing only
    // hides the dialog locally, and a later true emission shows it again.
    val emergencyStopDialog = remember(emergencyStop.value) {
        mutableStateOf(emergencyStop.value)
    }

    if (emergencyStopDialog.value == true) {
        YrYesDialogIos(
            "设备处于“急停”状态",
            "设备解除“急停”状态后，可通过APP继续控制设备",
            "我知道了",
            { emergencyStopDialog.value = false }
        ) {
            emergencyStopDialog.value = false
        }
    }

    // Only positive values other than 101 and 102 open a dialog. For example, 100 gives the
    // success title with empty text, 2 gives the failure title with its specific hint, and 7 falls
    // back to the unknown-reason text. Both buttons write 0 back to the scanner, which closes the
    // dialog.
    cableState.value.let {
        if (it > 0 && it != 101 && it != 102) {
            val title = if (it == 100) "收回成功" else "收回失败"
            val content = when (it) {
                100 -> ""
                1 -> "收线过程遇到异常，请重启设备。"
                2 -> "请确保未穿戴设备并取下线缆。"
                3 -> "请确保设备未处在急停/报错状态，且未穿戴设备。"
                else -> {
                    "未知原因"
                }
            }
            YrYesDialogIos(
                title,
                content,
                "我知道了",
                { vmScanner.setCableState(0) }
            ) {
                vmScanner.setCableState(0)
            }
        }
    }

    // A User with an empty id stands in until the first emission.
    val user = vmMain.user.collectAsStateWithLifecycle(User(""))

    val launcherPatientSelector =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.StartActivityForResult()) {
            // The activity result is handed to PatientSelectorResult unchanged.
            PatientSelectorResult(it)
        }
    // Runs again each time the user value changes; the patient selector opens only when
    // isOrgNeedCompletion is true, and it receives the account id as the "accountId" extra.
    LaunchedEffect(user.value) {
        if (user.value.isOrgNeedCompletion()) {
            val intent = Intent(context, PatientSelectActivity::class.java)
            intent.putExtra("accountId", user.value.id)
            launcherPatientSelector.launch(intent)
        }
    }

    val selectedUser = vmMain.selectedUser.collectAsStateWithLifecycle()
    // Wrapping the Scaffold in this layout lets destinations owned by bottomSheetNavigator appear
    // as sheets over the whole screen, bottom bar included.
    ModalBottomSheetLayout(
        bottomSheetNavigator,
        sheetElevation = 0.dp,
        sheetBackgroundColor = transparent,
        sheetContentColor = transparent,
        scrimColor = scrimColor
    ) {

        // MainBottomBarContent and MainScreenNavHost each return a composable that is invoked at
        // once; the nav host gets the scaffold padding as its argument.
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            bottomBar = {
                MainBottomBarContent(tab, animatedNavController)()
            },
            backgroundColor = transparent,
            contentColor = transparent,
            content = { paddingValues ->
            Column(modifier = Modifier.padding(bottom = 80.dp)) {
                // The 80dp bottom padding on the column keeps the content clear of the bottom bar.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                ) {
                    // The shared states and launchers are passed down here, so the nav host's
                    // destinations can write back into them, for example isShowStartScanner to
                    // start the scan checks and deviceForFwSupport for upgrades.
                    MainScreenNavHost(
                        animatedNavController,
                        vmData,
                        isShowStartScanner,
                        connected,
                        statistics,
                        user,
                        selectedUser,
                        launcherPatientSelector,
                        context,
                        force,
                        battery,
                        enable,
                        emergencyStop,
                        charging,
                        vmScanner,
                        vmMain,
                        deviceForFwSupport,
                        coroutineScope,
                        vmFw,
                        cableState,
                        scanState
                    )(paddingValues)
                }
            }
        })
    }
}

/**
 * Performs exactly one step per call, in this order: permission request, location prompt,
 * Bluetooth enable request, then scan start. It does not loop; the caller's state changes must
 * bring it back for the next step. Location is read from the secure "location_mode" setting, and a
 * missing adapter counts as Bluetooth off.
 */
@OptIn(ExperimentalPermissionsApi::class)
private fun checkBlePermission(
    context: Context,
    state: MultiplePermissionsState,
    coroutineScope: CoroutineScope,
    vmScanner: YrScannerViewModel,
    isPermissionsGrant: MutableState<Boolean>,
    toastIosLocation: MutableState<Boolean>,
    launcherBluetooth: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    val isOpenedLocation = Settings.Secure.getInt(context.contentResolver, "location_mode") != 0
    val isOpenedBluetooth =
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.isEnabled ?: false
    if (!isPermissionsGrant.value) {
        // The result comes back through the callback given to rememberMultiplePermissionsState,
        // which is the only place the grant flag becomes true.
        state.launchMultiplePermissionRequest()
    } else if (!isOpenedLocation) {
        // Only raises the flag; the dialog in MainScreen opens the system location settings.
        toastIosLocation.value = true
    } else if (!isOpenedBluetooth) {
        coroutineScope.launch {
            // Asks the system to turn Bluetooth on; the launcher's result re-reads the adapter
            // state.
            launcherBluetooth.launch(Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"))
        }
    } else {
        // Reached only when permissions, location and Bluetooth are all on.
        vmScanner.start()
    }
}
