/*
 * Shows LogoutUi as the content of a navigation destination laid out in a ColumnScope. Back pops
 * the back stack. Logout runs the hosting activity's onLogout inside the supplied coroutine scope.
 */
package com.norvavel.go.ui.main

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.norvavel.go.ui.base.BaseActivity
import com.norvavel.go.ui.me.LogoutUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MainScreenLogoutSheet(
    private val navController: NavHostController,
    private val coroutineScope: CoroutineScope,
    private val context: Context
) :
    @Composable (ColumnScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope, it: NavBackStackEntry) {
        LogoutUi(onBackClick = {
            navController.popBackStack()
        }, onLogoutClick = {
            coroutineScope.launch {
                (context as? BaseActivity)?.onLogout()
            }
        })
    }
}
