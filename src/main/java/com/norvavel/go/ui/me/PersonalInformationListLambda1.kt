/*
 * Wraps the app title composable, showing the personal checklist string resource, in a reusable
 * lambda.
 */
package com.norvavel.go.ui.me

import androidx.compose.runtime.Composable
import com.norvavel.go.R
import com.norvavel.go.ui.theme.YrTitle

// Start of unnamed compose lambdas
internal object PersonalInformationListLambda1 {
  val invoke: @Composable () -> Unit = {
    YrTitle(R.string.personal_checklist)
  }
}
