/*
 * Callback that receives byte packets produced during a transfer.
 */
package com.norvavel.go.data.fileio

fun interface OnDataReady {
    fun onDataReady(data: ByteArray)
}
