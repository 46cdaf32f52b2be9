/*
 * Holds one shared composable lambda that draws the close icon; its content description is null,
 * so accessibility services treat the icon as decorative.
 */
package com.norvavel.go.ui.base

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.norvavel.go.R

/**
 * As an object, the lambda is created once and reused.
 */
object ComposableSingletonsWebViewScreen {

  //-----------------------------------------------------------------------------------------------
  //--- WebViewScreen ---
  //-----------------------------------------------------------------------------------------------

  @kotlin.jvm.JvmField
  val `lambda-1`: @Composable() (() -> Unit) = { 
      Icon(
        painter = painterResource(R.drawable.ic_baseline_close_24),
        contentDescription = null
      )
  }
}
