/*
 * Launches the system gallery's pick action over the image or video collection chosen from an
 * AssetPickerConfig, and turns the activity result back into a list of content Uris.
 */
package com.caldevo.picker

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContract
import com.caldevo.picker.constant.AssetPickerConfig
import com.caldevo.picker.constant.RequestType

/**
 * Picks media through the system gallery (MediaStore's pick action); the result is the picked
 * content Uris, empty when cancelled.
 */
class XPickerImages : ActivityResultContract<AssetPickerConfig, List<Uri>>() {

    override fun createIntent(context: Context, input: AssetPickerConfig): Intent {
        // Only RequestType.VIDEO browses videos; IMAGE and COMMON both use the image collection.
        val collection = if (input.requestType == RequestType.VIDEO) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        return Intent(Intent.ACTION_PICK, collection)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.maxAssets > 1)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): List<Uri> {
        if (resultCode != android.app.Activity.RESULT_OK || intent == null) return emptyList()
        val clip = intent.clipData
        // Multiple picks come back as clipData, kept in item order; a single pick comes back as
        // data.
        if (clip != null) return (0 until clip.itemCount).map { clip.getItemAt(it).uri }
        return listOfNotNull(intent.data)
    }
}
