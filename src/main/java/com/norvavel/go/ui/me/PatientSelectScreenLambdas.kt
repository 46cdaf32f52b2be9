/*
 * Holds the patient selection screen's composable lambdas as object fields, initialised once so
 * every caller reuses the same instance.
 */
package com.norvavel.go.ui.me

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.norvavel.go.ui.theme.iconRed
import com.norvavel.go.ui.theme.white
import com.norvavel.go.ui.theme.yrStyleBody
import com.norvavel.go.ui.theme.yrStyleMedium

// Start of unnamed compose lambdas
object PatientSelectScreenLambdas {
  internal val `lambda-1`: @Composable () -> Unit = {
    PatientSelectScreenLambda1()
  }

  internal val `lambda-2`: @Composable () -> Unit = {
    PatientSelectScreenLambda2()
  }

  /**
   * The RowScope receiver fits Row-scoped slots such as Material3 Button content.
   */
  internal val `lambda-3`: @Composable RowScope.() -> Unit = {
    PatientSelectScreenLambda3()
  }

  /**
   * Red delete label (删除) in 13.44sp body style.
   */
  internal val `lambda-4`: @Composable RowScope.() -> Unit = {
    Text(
      text = "删除",
      style = yrStyleBody(iconRed, 13.44.sp),
    )
  }

  /**
   * White medium-weight label (添加使用者) at 16.32sp.
   */
  internal val `lambda-5`: @Composable RowScope.() -> Unit = {
    Text(
      text = "添加使用者",
      style = yrStyleMedium(white, 16.32.sp),
    )
  }
}
