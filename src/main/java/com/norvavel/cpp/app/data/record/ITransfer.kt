package com.norvavel.cpp.app.data.record

/** Receives the payload of file-transfer frames (key 25) from ExoData. */
interface ITransfer {
    fun onReceive(data: ByteArray)
}
