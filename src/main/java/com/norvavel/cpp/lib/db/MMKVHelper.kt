/*
 * Copies the fields of a ProtoBuf.ForceProfilePacket into the device settings declared as MMKV
 * extension properties. Callers reach it through one lazily created shared instance.
 */
package com.norvavel.cpp.lib.db

import com.tencent.mmkv.MMKV
import com.norvavel.cpp.app.data.ProtoBuf
import org.koin.java.KoinJavaComponent

@Suppress("unused")
class MMKVHelper {

    /**
     * Resolved from Koin on first access, so an MMKV binding must be registered before
     * setForceProfilePacket runs.
     */
    private val mmkv: MMKV by KoinJavaComponent.inject(MMKV::class.java)

    fun setForceProfilePacket(data: ProtoBuf.ForceProfilePacket) {

        // Only MODE_AUTO maps to true; any other mode stores false.
        val run = data.mode == ProtoBuf.ForceProfilePacket.Mode.MODE_AUTO
        var dirty = run == mmkv.devRunMode
        mmkv.devRunMode = run

        val peakL = data.yPeakL
        dirty = dirty || peakL == mmkv.devPeakY_L
        mmkv.devPeakY_L = peakL

        val peakR = data.yPeakR
        dirty = dirty || peakR == mmkv.devPeakY
        mmkv.devPeakY = peakR

        val peakX = data.xPeak
        dirty = dirty || peakX == mmkv.devPeakX
        mmkv.devPeakX = peakX

        val offX = data.xOffset
        dirty = dirty || offX == mmkv.devOffX
        mmkv.devOffX = offX

        val onX = data.xOnset
        dirty = dirty || onX == mmkv.devOnX
        mmkv.devOnX = onX
    }

    companion object {
        private var instance: MMKVHelper? = null

        fun instance(): MMKVHelper {
            var helper = instance
            if (helper == null) {
                helper = MMKVHelper()
                instance = helper
            }
            return helper
        }
    }
}
