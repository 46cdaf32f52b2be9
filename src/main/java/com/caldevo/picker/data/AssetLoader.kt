package com.caldevo.picker.data

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.caldevo.picker.constant.RequestType

/** One picked or listed media item; uriString is its content Uri. */
data class AssetInfo(val id: Long, val uriString: String, val name: String?)

/** MediaStore access of the picker: list media, make an entry for a photo, delete one. */
object AssetLoader {

    private fun collection(type: RequestType): Uri = when (type) {
        RequestType.VIDEO -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    /** The media of the given type, newest first. */
    fun load(context: Context, type: RequestType): List<AssetInfo> {
        val uri = collection(type)
        val projection = arrayOf(MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME)
        val list = mutableListOf<AssetInfo>()
        context.contentResolver.query(uri, projection, null, null, "${MediaStore.MediaColumns.DATE_ADDED} DESC")?.use { c ->
            val idCol = c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)
            val nameCol = c.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME)
            while (c.moveToNext()) {
                val id = c.getLong(idCol)
                list += AssetInfo(id, ContentUris.withAppendedId(uri, id).toString(), c.getString(nameCol))
            }
        }
        return list
    }

    /** A new, empty image entry in DCIM for the camera to write into. */
    fun insertImage(context: Context): Uri {
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            }
        }
        return context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: throw IllegalStateException("MediaStore refused a new image")
    }

    /** Removes the entry behind uri (e.g. a photo that was never taken). */
    fun deleteByUri(context: Context, uri: Uri): Boolean =
        context.contentResolver.delete(uri, null, null) > 0
}
