/*
 * Receives files over BLE with a CRC-checked XMODEM/YMODEM-style protocol. onReceive runs on the
 * caller's thread: it resets the idle timer, checks each block's CRC, sends ACK, NAK or 'C'
 * through FileTransfer, and reassembles data blocks from fragments. Finished blocks go in arrival
 * order into a channel, which the coroutine started by start() drains on the IO dispatcher. That
 * coroutine opens a FileWriter for each header block, writes data blocks, and saves the finished
 * file on EOT. start() must run first, and stop() ends the session when an all-zero header arrives
 * or after six seconds without input.
 */
package com.norvavel.go.data.ble

import com.bw.yml.CRC16
import com.bw.yml.TimeOutHelper
import com.norvavel.cpp.app.data.record.ITransfer
import com.norvavel.cpp.lib.utils.FileUtil
import com.norvavel.cpp.lib.utils.MathUtil
import com.norvavel.go.data.fileio.FileWriter
import com.norvavel.go.data.transfer.FileTransfer
import com.norvavel.log.Logger
import javax.inject.Inject
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class BleReceive @Inject constructor(
    val transfer: FileTransfer,
    val logger: Logger,
) : ITransfer, TimeOutHelper.ITimeOut {
    /**
     * True from start() until stop(); start() ignores repeat calls while it is true, and the drain
     * loop checks it after each block.
     */
    val receiving: MutableStateFlow<Boolean> = MutableStateFlow(false)

    companion object {
        // Idle limit in milliseconds; every onReceive call restarts this 6000 ms timer.
        private const val RECEIVE_TIME_OUT = 6 * 1000L
        private const val ACK_NUM = 1
    }


    /**
     * Holds whole blocks from onReceive for the drain loop; capacity is 1000 blocks.
     */
    private val buffers: Channel<ByteArray> = Channel(1000)

    private var ioWriter: FileWriter? = null
    val mFileName: MutableStateFlow<String> = MutableStateFlow("")
    val mProcess: MutableStateFlow<Int> = MutableStateFlow(0)

    private var count: Int = 0
    private var err = 0

    private var num = 0
    /**
     * Reassembly buffer of 1029 bytes: 3 header bytes, 1024 payload bytes and a 2-byte CRC.
     */
    private var temp = ByteArray(128 * 8 + 5)
    private var off = 0

    /**
     * Sequence byte of the last accepted data block, kept sign-extended from temp[1].
     */
    private var seq = 0
    private val crc16 = CRC16()

    private val transferJob = Job()
    private val transferScope = CoroutineScope(Dispatchers.IO + transferJob)
    private var loopJob: Job? = null

    private val timerHelper = TimeOutHelper()

    fun start() {
        if (receiving.value) return
        receiving.tryEmit(true)
        // Replaces any earlier drain coroutine so only one loop consumes the channel.
        loopJob?.cancel()
        loopJob = transferScope.launch {
            while (receiving.value) {
                val b = buffers.receive()
                when (b[0]) {
                    // SOH: header block with file name and size
                    1.toByte() -> {
                        if (b.size == 133) {
                            // Skips the 3 header bytes and leaves 130 bytes: a 128-byte field plus
                            // the CRC.
                            val temp = b.copyOfRange(3, b.size)
                            var i = temp.indexOf(0)
                            if (i == 0) {
                                val end = temp.copyOfRange(0, 128)
                                // A header whose 128-byte field is all zero ends the batch, so the
                                // loop stops the session and exits.
                                if (end.all { it == 0.toByte() }) {
                                    stop()
                                    logger.f("[xymodem] [receive【${b[0].toInt()}】[CMD_SOH]] end]")
                                    return@launch
                                }
                            }
                            if (i > 0) {
                                val fileName = temp.copyOfRange(0, i)
                                val fileName2 = String(fileName)
                                // Keeps only the text after the last "../" and converts
                                // backslashes, so "a/../b\c.txt" becomes "b/c.txt", and name below
                                // is "c.txt".
                                val parts = fileName2.split("../")
                                val name2 = parts[parts.size - 1].replace("\\", "/")
                                val len = temp.copyOfRange(i + 1, temp.size)
                                i = len.indexOf(0)
                                if (i >= 0) {
                                    val lengthBytes = len.copyOfRange(0, i)
                                    // The size field runs from after the name's null byte up to
                                    // the next null byte.
                                    val fileSize = MathUtil.byteToInt(lengthBytes)
                                    val name = name2.substringAfterLast("/")
                                    logger.f(
                                        "[xymodem] [receive【${b[0].toInt()}】[CMD_SOH]]\nfileName:[${fileName2}]\nfileName2:[${name2}]\nname:[${name}]]"
                                    )
                                    mFileName.tryEmit(name2)
                                    mProcess.tryEmit(0)
                                    ioWriter?.close()
                                    // Any writer still open from an unfinished file is closed
                                    // before the new file's writer takes its place.
                                    ioWriter = FileWriter(FileUtil.getBleDataDir(),
                                        name,
                                        fileSize,
                                        desc = name2)
                                }
                            }
                        }
                    }

                    // STX: data block
                    2.toByte() -> {
                        // Only a fully reassembled 1029-byte block is written; other sizes are
                        // ignored.
                        if (b.size == 128 * 8 + 5) {
                            val temp = b.copyOfRange(3, b.size - 2)
                            val seq = b[1].toInt()
                            // cut the trailing run of padding bytes (26)
                            val ch = temp.indexOfLast { it != 26.toByte() } + 1
                            ioWriter?.run {
                                if (ch > -1) {
                                    write(seq, temp.copyOfRange(0, ch))
                                } else
                                    write(
                                        seq, temp
                                    )
                                mProcess.tryEmit(this.getProgress())
                            }
                        }
                    }

                    // EOT: end of file
                    4.toByte() -> {
                        // EOT forces progress to 100, then closes the file and records its path,
                        // name and size through deviceRepo.
                        ioWriter?.run {
                            getProgress()
                            mProcess.tryEmit(100)
                        }
                        ioWriter?.run {
                            close()
                            logger.f("[xymodem] [receive【CMD_EOT】] fileName:[${fileName}]]")
                            transfer.deviceRepo.saveBleFile(desc, fileDir.canonicalPath, name,
                                fileSize)
                        }
                        ioWriter = null
                        err = 0
                    }
                }
            }
        }

        // CAN, CAN, then 'C' to request a CRC transfer
        sendCmdByte(24)
        sendCmdByte(24)
        sendCmdByte(67)
        // The idle timer starts only after the opening CAN, CAN, 'C' has been sent.
        startTimeOut()
        logger.f(
            "[xymodem][receive][************************************] [start]"
        )
    }

    /**
     * Runs from the drain loop or the timer callback and leaves the session ready for another
     * start().
     */
    private fun stop() {
        ioWriter?.close()
        ioWriter = null
        receiving.tryEmit(false)
        timerHelper.stopTimer()
        timerHelper.unRegisterListener()
    }

    private fun sendCmdByte(cmd: Byte) {
        transfer.sendCmdByte(cmd)
    }

    private fun startTimeOut() {
        timerHelper.apply {
            startTimer(this@BleReceive, RECEIVE_TIME_OUT)
        }
    }

    /**
     * Called when no packet arrives for RECEIVE_TIME_OUT after the last one.
     */
    override fun onTimeOut() {
        logger.f(
            "[xymodem][receive][************************************] [time out end]"
        )
        stop()
    }

    /**
     * trySend does not suspend, so when 1000 blocks are already queued the block is not added.
     */
    private fun addBuffer(b: ByteArray) {
        // in arrival order: a coroutine per block could deliver them out of order
        buffers.trySend(b)
    }

    override fun onReceive(data: ByteArray) {
        val head = data[0]
        timerHelper.stopTimer()
        startTimeOut()

        // EOT is acknowledged, queued, then 'C' is sent to invite the next header.
        if (head == 4.toByte()) {
            sendCmdByte(6)
            addBuffer(data)
            sendCmdByte(67)
            return
        }
        if (head == 1.toByte()) {
            count = 0
            // A header that fails its CRC is NAKed and not queued.
            if (checkCrc(data)) {
                seq = 0
                var i = 3
                if (data.size == 133) {
                    while (i < 130 && data[i] == 0.toByte()) {
                        i++
                    }
                    // ACK and 'C' go out only when the 127 bytes from index 3 contain a nonzero
                    // byte; the all-zero end header gets neither.
                    if (i < 130) {
                        sendCmdByte(6)
                        sendCmdByte(67)
                    }
                }
                addBuffer(data)
            } else {
                transfer.sendNakAndPrintReason("Command not handled by state[SOH]")
            }
            return
        }

        // a data block arrives split into up to five packets
        if (data.size != 220 && data.size != 149) {
            return
        }
        // A fragment starting with STX begins a new block, so the reassembly position resets.
        if (head == 2.toByte()) {
            num = 0
            off = 0
        }
        num++
        temp = data.copyInto(temp, off, 0, data.size.coerceAtMost(temp.size - off))
        off += data.size
        // Four 220-byte fragments plus the final 149-byte one fill 880 + 149 = 1029 bytes; until
        // then the method waits for more.
        if (num != 5 && data.size != 149) return
        val sb = temp[1]
        val a = sb - seq
        val diff = abs(a)
        // A gap of 1 is the next block; 255 covers the signed wrap, e.g. seq 127 then byte 0x80
        // read as -128 gives |-128 - 127| = 255.
        if (diff == 1 || diff == 255) {
            count++
        } else {
            err++
        }
        // A bad CRC is NAKed and the block is not queued.
        if (!checkCrc(temp)) {
            err = 0
            transfer.sendNakAndPrintReason("Command not handled by state[STX]")
            return
        }
        // An out-of-order sequence is NAKed, yet the block is still queued below.
        if (err > 0) {
            transfer.sendNakAndPrintReason("Command not handled by state[STX]")
        } else {
            sendCmdByte(6)
        }
        err = 0
        seq = sb.toInt()
        addBuffer(temp)

        // A fresh array is needed because the queued one now belongs to the drain loop and must
        // not be overwritten.
        temp = ByteArray(128 * 8 + 5)
        num = 0
        off = 0
    }

    private fun checkCrc(body: ByteArray): Boolean {
        // Bodies of five bytes or fewer, such as a bare EOT, are treated as valid.
        if (body.size <= 5) {
            return true
        }
        // The CRC covers the block after its 3 header bytes up to the 2-byte trailer, which holds
        // the sent value.
        val crc = crc16.calcCRC(body, 3, body.size - 2)
        val receivedCrc = MathUtil.byteToShort(body[body.size - 2], body[body.size - 1])
        return crc == receivedCrc
    }

}
