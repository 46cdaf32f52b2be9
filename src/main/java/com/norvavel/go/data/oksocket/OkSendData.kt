/*
 * An ISendable whose parse always returns an empty byte array.
 */
package com.norvavel.go.data.oksocket

import com.xuhao.didi.core.iocore.interfaces.ISendable

class OkSendData : ISendable {


    override fun parse(): ByteArray {
        return byteArrayOf()
    }


}
