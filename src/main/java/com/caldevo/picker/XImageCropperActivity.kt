/*
 * Crops a single image Uri received under EXTRA_INPUT and returns the result under EXTRA_OUTPUT
 * with RESULT_OK.
 */
package com.caldevo.picker

import android.net.Uri
import android.os.Build
import android.os.Bundle
import com.calretor.easycrop.ImageCropperScreen
import com.norvavel.go.ui.base.BaseActivity

class XImageCropperActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // The typed lookup exists only from API 33, so older releases use the deprecated untyped call.
    val input = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getParcelableExtra(EXTRA_INPUT, Uri::class.java)
    } else {
      @Suppress("DEPRECATION")
      intent.getParcelableExtra<Uri>(EXTRA_INPUT)
    }
    // With no input there is nothing to crop, so the activity closes before setting any content.
    if (input == null) {
      finish()
      return
    }

    setContentView("black") {
      ImageCropperScreen(
        input = input,
        onSelect = { file ->
          setResult(RESULT_OK, intent.putExtra(EXTRA_OUTPUT, file))
          finish()
        },
        onCancel = {
          finish()
        }
      )
    }
  }

  companion object {
    const val EXTRA_INPUT = "input"
    const val EXTRA_OUTPUT = "output"
  }
}
