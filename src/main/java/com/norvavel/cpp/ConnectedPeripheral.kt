/*
 * Callbacks a peripheral implements for connection, incoming data, UI refresh and uploading.
 */
package com.norvavel.cpp

interface ConnectedPeripheral {
    fun onConnect()
    fun onDisconnect()
    fun onRxFirstMessage()
    fun onRxData()
    fun updateUiFunctionSlow()
    fun updateStatusViews()
    fun onUploadRecordedData()
}
