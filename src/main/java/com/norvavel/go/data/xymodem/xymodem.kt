package com.norvavel.go.data.xymodem

object xymodem {

    /**
     * SOH frames carry SOH_SIZE (128) data bytes, STX frames STX_SIZE (1024).
     */
    const val CMD_SOH = 0x01.toByte() //SOH/STX/EOT/ACK/NAK/CAN
    const val CMD_STX = 0x02.toByte() //Start of text
    const val CMD_EOT = 0x04.toByte() //End of transmit
    const val CMD_ACK = 0x06.toByte()
    const val CMD_NAK = 0x15.toByte() //异常应答
    const val CMD_CAN = 0x18.toByte() //撤销已经发送的包,

    const val CMD_C1 = 0x11.toByte() //用于返回消息
    /**
     * Same value as ST_C.
     */
    const val CMD_CRC = 0x43.toByte()
    // 发送长度

    const val seperator: Byte = 0 // 分隔符,,,一般0 是没有功能意义的字符


    const val EOT_SIZE = 0

    /**
     *
    SOH(1B包头标志)
    {
    1B包号
    1B包号取反
    }
    数据(定长) <---------------------------- 128  + 1

    1ByteCRC校验<--------------------- 1
     **/

    const val SOH_SIZE = 128


    /**
     *
    STX(2B包头标志)
    {
    1B包号
    1B包反码(^)
    }
    数据(定长)
    2Byte CRC校验
     */
    const val STX_SIZE = 1024

    /**
     * 填充字节 --<第一帧数据>
    比如拷贝一段 char *a = "sample"；----> char *a = "sample" + 26.
    SOH 128 (默认)
     */
    const val CPMEOF: Byte = 0x1A
    /**
     * Number of CPMEOF padding bytes.
     */
    const val CPMEOF_SIZE = 4


    // 分隔符之后的所有类型的回复 ----<字符>

    const val Data = "Data BOOTLOADER"

    private const val MD5_OK = "MD5_OK"

    private const val MD5_ERR = "MD5_ERR"


    const val ST_C: Byte = 0x43


    /**
     *
    总共就是 3 步
     */
    const val STEP_EOT = 3



    const val HEADER_SIZE = 1


}
