package com.norvavel.cpp.app.data.record

import com.norvavel.cpp.app.data.ProtoBuf
import com.norvavel.cpp.app.data.streaming.DataContainer
import com.norvavel.cpp.app.data.streaming.TimeManager
import com.norvavel.cpp.jni.JniManager

/**
 * Records the training session ExoData streams: always-on recording (start/stop) and a manual
 * recording on top of it. ExoData hands every decoded CommPacket to savePacket.
 */
interface ISessionRecord {
    val isManuallyRecording: Boolean

    fun start()

    fun stop()

    fun startManuallyRecord()

    fun stopManuallyRecord()

    /** The proto commit sha the main board reports. */
    fun setProtoBuildInfoMainBoard(version: String)

    fun savePacket(
        commPacket: ProtoBuf.CommPacket,
        systemStateBitfield: Int,
        timeManager: TimeManager,
        jniManager: JniManager,
        dataContainer: DataContainer
    )
}
