/*
 * Implements ISessionRecord with every operation as a no-op, and isManuallyRecording always
 * reports false. Starting, stopping, saving packets or recording manually through this record
 * stores nothing and changes no state.
 */
package com.norvavel.go.data

import com.norvavel.cpp.app.data.ProtoBuf
import com.norvavel.cpp.app.data.record.ISessionRecord
import com.norvavel.cpp.app.data.streaming.DataContainer
import com.norvavel.cpp.app.data.streaming.TimeManager
import com.norvavel.cpp.jni.JniManager

class GoSessionRecord : ISessionRecord {
    override val isManuallyRecording: Boolean
        get() = false

    override fun start() {

    }

    override fun savePacket(
        commPacket: ProtoBuf.CommPacket,
        systemStateBitfield: Int,
        timeManager: TimeManager,
        jniManager: JniManager,
        dataContainer: DataContainer
    ) {
    }

    override fun startManuallyRecord() {

    }

    override fun stopManuallyRecord() {

    }

    override fun setProtoBuildInfoMainBoard(version: String) {
    }

    override fun stop() {
    }
}
