package com.norvavel.go.ui.main

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.net.toUri
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.animation.composable
import com.norvavel.go.BuildConfig
import com.norvavel.go.R
import com.norvavel.go.repo.local.entities.Device
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.base.BaseActivity
import com.norvavel.go.ui.main.viewmodel.MainViewModel
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel
import com.norvavel.go.ui.me.SettingsScreen
import java.net.URLEncoder

/**
 * Acts as a NavGraphBuilder.() -> Unit builder. Each invoke registers the user, data_upload, about
 * and settings destinations.
 */
internal class MainNavGraph(
    private val vmMain: MainViewModel,
    private val userState: State<User>,
    private val navController: NavHostController,
    private val vmScanner: YrScannerViewModel,
    private val context: Context,
    private val deviceState: MutableState<Device?>
):Function1<NavGraphBuilder, Unit> {
    override fun invoke(navGraph: NavGraphBuilder) {
        navGraph.composable("user") {
            vmMain.logoutEvent.observeForever { logoutEvent ->
                if (logoutEvent.handled.not()) {
                    // popUpTo(0) clears the whole back stack, so pressing back on the welcome
                    // screen cannot return to a logged-out screen.
                    navController.navigate("welcome") {
                        popUpTo(0)
                    }
                    // Marked only after navigating. Later deliveries of the same event object are
                    // then skipped.
                    logoutEvent.handled = true
                }
            }
            UserUi(
                user = userState.value,
                onClickDevices = {
                    navController.navigate("qrcode")
                },
                onClickDataUpload = {
                    navController.navigate("data_upload")
                },
                onClickWorkOrder = {
                    navController.navigate("workorder")
                },
                onClickShoppingCart = {
                    navController.navigate("product_cart_list")
                },
                onClickOrderList = {
                    navController.navigate("product_order")
                },
                onClickElectronicFence = {
                },
                onClickHelp = {
                },
                onClickFeedback = {
                },
                onClickSetting = {
                    navController.navigate("settings")
                },
                onClickAbout = {
                    navController.navigate("about")
                },
                onClickRefresh = {
                    vmMain.loadUser()
                }
            )
        }
        navGraph.composable("data_upload") {
            // The event value goes into the scan_result route as argument a. popUpTo("user") drops
            // data_upload and everything above it, so back returns to user.
            vmScanner.collectEvent {
                navController.navigate("scan_result?fromScan=true&a=$it") {
                    popUpTo("user") {
                    }
                }
            }
            vmScanner.collectError {
            }
            // Collected as state so that step and activeDevice changes recompose SmsUi.
            val scannerUiState by vmScanner.uiState.collectAsState()
            // A null phone becomes "" so "null" never reaches the route. In step 2 the link adds
            // step=1 and the icon toggles the step. Otherwise the icon handler is null.
            SmsUi(
                account = vmScanner.accountState.value,
                phone = vmScanner.phoneState.value ?: "",
                activeDevice = scannerUiState.activeDevice,
                step = scannerUiState.step,
                onLinkClick = {
                    val phone = vmScanner.phoneState.value ?: ""
                    val account = vmScanner.accountState.value
                    val stepArg = if (vmScanner.uiState.value.step == 2) "&step=1" else ""
                    navController.navigate("sms_event/?phone=$phone&account=$account&from=scanner$stepArg") {
                        // Same stack rule as scan results: back from the SMS screen lands on user.
                        popUpTo("user") {
                        }
                    }
                },
                iconSelect = if (vmScanner.uiState.value.step == 2) {
                    {
                        vmScanner.switchScanUploadStep()
                    }
                } else {
                    null
                },
                cleanOrder = vmScanner::cleanSelectOrder,
            )
        }
        navGraph.composable(
            route = "about",
            enterTransition = SlideInFromLeft,
            exitTransition = SlideOutToLeft,
        ) {
            // Each link URL is encoded because its own ? and & would otherwise be read as web_view
            // route arguments.
            AboutScreen(
                name = context.getString(R.string.app_name),
                version = BuildConfig.VERSION_NAME,
                onContactClick = {
                    try {
                        // If no installed app handles this URI scheme, startActivity throws. The
                        // catch makes the tap do nothing.
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            "mqqwpa://im/chat?chat_type=wpa&uin=10001&version=1".toUri()
                        )
                        context.startActivity(intent)
                    } catch (e: Exception) {
                    }
                },
                onHomeClick = {
                    navController.popBackStack()
                },
                onUpgradeClick = {

                },
                onPrivacyClick = {
                    val url =
                        "https://service.vendor.example:81/privacy/APP_ID_PLACEHOLDER?type=privacy"
                    navController.navigate("web_view/?url=${URLEncoder.encode(url, "UTF-8")}")
                },
                onLegalTermsClick = {
                    val url =
                        "https://service.vendor.example:81/privacy/APP_ID_PLACEHOLDER?type=terms"
                    navController.navigate("web_view/?url=${URLEncoder.encode(url, "UTF-8")}")
                },
                onLicenseAgreementClick = {
                    val url =
                        "https://service.vendor.example:81/privacy/APP_ID_PLACEHOLDER?type=license"
                    navController.navigate("web_view/?url=${URLEncoder.encode(url, "UTF-8")}")
                }
            )
        }
        navGraph.composable(
            route = "settings",
        ) {
            // Device info first copies the active device into the shared deviceState. With no
            // device, the route gets deviceId=null as text.
            SettingsScreen(
                onHomeClick = {
                    navController.popBackStack()
                },
                onDeviceInfoClick = {
                    deviceState.value = vmScanner.activeDevice.value
                    val device = deviceState.value
                    navController.navigate("device_info/?reset=true&deviceId=${device?.id}")
                },
                onClearDataClick = {
                    navController.navigate("logout")
                },
                onLogoutClick = {
                    if (context is BaseActivity) {
                        // Logout only runs when hosted by a BaseActivity. Otherwise the click has
                        // no effect.
                        context.onLogout()
                    }
                }
            )
        }
    }
}
