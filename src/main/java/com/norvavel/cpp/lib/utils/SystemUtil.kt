/*
 * Converts dimension values through Android resources and opens the system storage settings
 * screen.
 */
package com.norvavel.cpp.lib.utils

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import com.norvavel.cpp.R
import kotlin.jvm.JvmStatic
import kotlin.math.roundToInt

object SystemUtil {
    private var mTypedValue: TypedValue? = null
    /**
     * Creates one TypedValue on first use, and every getDimenDef call refills that same instance.
     */
    private val sharedTypedValue: TypedValue
        get() {
            if (mTypedValue == null) mTypedValue = TypedValue()
            return mTypedValue!!
        }

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int {
        // The result scales with the hp_1 dimension resource rather than directly with screen
        // density.
        val basePixels = context.resources.getDimension(R.dimen.hp_1)
        return (basePixels * dp).roundToInt()
    }

    fun getDimenDef(context: Context, id: Int): Int {
        val value = sharedTypedValue
        context.resources.getValue(id, value, true)
        // complexToFloat reads only the number stored in the resource, so a 16dp resource gives
        // 16, not pixels.
        return TypedValue.complexToFloat(value.data).roundToInt()
    }

    // 打开内存设置页面
    fun launchStorageSettings(context: Context) {
        context.startActivity(Intent("android.settings.INTERNAL_STORAGE_SETTINGS"))
    }
}
