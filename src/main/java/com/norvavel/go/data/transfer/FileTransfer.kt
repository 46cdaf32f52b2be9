/*
 * Routes BLE file transfers through one object, uploads via FileReader and downloads via
 * BleReceive, and frames every outgoing packet. The mode field is set by the start methods and is
 * shared by both directions. Outgoing headers carry it, and onReceive uses it to pick the handler
 * for incoming payloads. A transfer cannot start while either side is still active.
 */
package com.norvavel.go.data.transfer

import android.app.Application
import com.norvavel.cpp.app.data.ExoData
import com.norvavel.cpp.app.data.record.ITransfer
import com.norvavel.cpp.lib.extend.loge
import com.norvavel.cpp.utils.CRC8
import com.norvavel.go.data.ble.BleReceive
import com.norvavel.go.data.fileio.FileReader
import com.norvavel.go.data.xymodem.xymodem
import com.norvavel.go.repo.data.DeviceRepo
import com.norvavel.log.Logger
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/*
 整合所有数据传输的地方！可以看起来方便处理，比如同时只有一个通道在工作！
*/
@Singleton
class FileTransfer @Inject constructor(
    val application: Application,
    val deviceRepo: DeviceRepo,
    val logger: Logger,
) : ITransfer {
    companion object {

        const val SENDING: Byte = 0x00
        const val RECEIVING: Byte = 0x01

        const val CMD_: Byte = 0x19
    }

    /**
     * Starts as RECEIVING, so frames arriving before any start call go to receiver.
     */
    private var mode = RECEIVING

    val receiver = BleReceive(this, logger)

    /**
     * Chunks from the reader pass through sendBleData, so they get the data header stamped with
     * the current mode.
     */
    val reader =
        FileReader(application, logger) { sendBleData(it) }

    /**
     * Registering as ExoData's transfer listener is what feeds incoming frames into onReceive.
     */
    init { ExoData.getInstance().setTransferListener(this) }



    /**
     * For example, a NAK becomes the data [0, mode, 0, 0x15], which is then padded to a 9-byte
     * packet.
     */
    fun sendCmdByte(cmd: Byte) =
        sendBytes(addCmdPacketHeader(byteArrayOf(0, mode, 0, cmd)))


    private fun addCmdPacketHeader(data: ByteArray, max: Int = 6): ByteArray {
        // The size always works out to max + 3, which is 9 by default. Data longer than max makes
        // the copy below throw.
        val packet = ByteArray(max - data.size + 3 + data.size)

        packet[0] = CMD_                 // key
        packet[2] = 0x00                 // 校验位

        packet[1] = data.size.toByte()
        for (i in data.indices) packet[3 + i] = data[i]
        for (i in data.size + 3 until packet.size) packet[i] = 0

        // The CRC is taken over the whole packet while byte 2 is still zero, which is why byte 2
        // is cleared first.
        packet[2] = CRC8.arrayUpdate(packet)

        return packet
    }


    private fun sendBytes(byteArray: ByteArray) {
        ExoData.getInstance().sendBytes(byteArray)
        // Byte 6 is only logged for 9-byte packets, where it holds the command byte.
        logger.f("[xymodem] KEY:[${byteArray[0].toInt()}] CRC:[${byteArray[2].toInt()}] LEN:[${byteArray[1].toInt()}] ${if (byteArray.size == 9) " cmd: [${byteArray[6].toInt()}]" else ""}")

    }


    fun sendNakAndPrintReason(reason: String) {
        "Sent NAK: \r$reason".loge()
        sendCmdByte(xymodem.CMD_NAK)
    }

    fun sendBleData(data: ByteArray) = sendBytes(addPacketHeader(data))

    private fun addPacketHeader(data: ByteArray): ByteArray {
        val packet = ByteArray(data.size + 6)

        packet[0] = CMD_             // key
        packet[2] = 0x00             // 校验位

        // The length counts the 0, mode and flag bytes plus the payload. A 220-byte chunk gives
        // 223, which toByte stores as -33.
        packet[1] = (data.size + 3).toByte()

        packet[3] = 0x00
        packet[4] = mode
        // flag set only for 220-byte chunks
        packet[5] = if (data.size == 220) 0x01 else 0x00

        for (i in data.indices) packet[6 + i] = data[i]

        packet[2] = CRC8.arrayUpdate(packet)

        return packet
    }

    /**
     * While either side reports active, both start methods return without changing mode.
     */
    private fun isBleBusy() = reader.reading.value || receiver.receiving.value

    fun startUpload(files: Array<File>) {
        if (isBleBusy()) return
        // The mode must be set before start, so the first outgoing header and the replies both use
        // SENDING.
        mode  = SENDING
        reader.start(files)
    }

    fun startDownload() {
        if (isBleBusy()) return
        mode = RECEIVING
        receiver.start()
    }

    suspend fun readFile(file: File): ByteArray {
        return withContext(Dispatchers.IO) {
            // Reads the whole file into memory on the IO dispatcher.
            file.inputStream().use { it.readBytes() }
        }
    }




    override fun onReceive(data: ByteArray) {
        // Drops the 0, mode and flag bytes (ExoData took key, length and checksum). Input shorter
        // than 3 bytes makes copyOfRange throw.
        val payload = data.copyOfRange(3, data.size)

        // Routing follows the mode at arrival time.
        when (mode) {
            SENDING -> reader.onReceive(payload)
            RECEIVING -> receiver.onReceive(payload)
        }
    }
}
