/*
 * Shows the after-sales screen for a navigation destination. Invoking an instance renders
 * AfterSalesUi with both view models. Back pops the back stack, and a service request opens an
 * in-app web view whose address carries the user's phone and the device serial, if there is one.
 */
package com.norvavel.go.ui.main

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.go.repo.local.entities.User
import com.norvavel.go.ui.main.viewmodel.MainViewModel
import com.norvavel.go.ui.main.viewmodel.YrScannerViewModel
import java.net.URLEncoder

internal class AfterSalesContent(
    private val vmScanner: YrScannerViewModel,
    private val vmMain: MainViewModel,
    private val navController: NavHostController,
    private val userState: State<User>
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope, entry: NavBackStackEntry) {
        // The whole service URL is percent-encoded so that its own ? and & stay inside the url
        // argument of the web_view route. With no device, or a null serial, the qrcode part is an
        // empty string and is left out.
        AfterSalesUi(
            scannerViewModel = vmScanner,
            mainViewModel = vmMain,
            onBackClick = {
                navController.popBackStack()
            },
            onSalesService = { device ->
                val phone = userState.value.phone
                val qrcode = device?.sn?.let { "&qrcode=$it" } ?: ""
                val url =
                    "https://service.vendor.example:81/after_sales/eXJvYm90MTQ3MjU4?phone=$phone$qrcode"
                navController.navigate("web_view/?url=${URLEncoder.encode(url, "UTF-8")}")
            },
        )
    }
}
