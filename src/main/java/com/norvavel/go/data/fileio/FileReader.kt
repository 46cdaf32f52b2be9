/*
 * Sends files over YModem by driving a YModem engine: bytes from the peer go into the engine
 * through onReceive, and packets the engine produces come back through onDataReady and are passed
 * on to the OnDataReady callback. The reading, progress and err state flows show the transfer
 * state to observers. When a file name contains "leg_board", a single-byte 17 from the engine
 * starts a wait of up to WAIT_SECONDS. During that wait an incoming 'C' is held back, and the
 * wait's length is added to the reported progress. Call start once per transfer; onSuccess and
 * onFailed end it through stop.
 */
package com.norvavel.go.data.fileio

import android.content.Context

import com.bw.yml.YModem
import com.bw.yml.YModemListener
import com.norvavel.log.Logger

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

import kotlin.math.abs
import kotlin.math.min

class FileReader(public val context: Context,
                 public val logger: Logger,
                 private val callback: OnDataReady): YModemListener {


    /**
     * True from start until stop; start refuses a second transfer while it is true.
     */
    val reading = MutableStateFlow(false)
    /**
     * Percent in 0..100 while sending, 100f on success and -1f on failure.
     */
    val progress = MutableStateFlow(0f)
    val err = MutableStateFlow<String?>(null)
    private var ymodem: YModem? = null
    /**
     * Returns false without touching anything if a transfer is running; otherwise resets all wait
     * bookkeeping before building the engine, so no state carries over from a previous run.
     */
    fun start(files: Array<File>): Boolean {
        if (reading.value) return false
        reading.tryEmit(true)
        progress.tryEmit(0f)
        err.tryEmit(null)
        onWaiting = false
        waitedSecond = 0
        realSecond = 0
        waitSendKb = 0
        waitTimes = 0
        files.forEach {
            // The match ignores case, so "LEG_BOARD.bin" also turns on the timed wait.
            if (it.name.contains("leg_board", true)) {
                waitTimes = 1
                return@forEach
            }
        }
        ymodem = YModem.Builder()
            .with(context)
            .files(files.toList())
            .sendSize(1024)
            .callback(this)
            .build()
        ymodem?.start()
        return true
    }

    private var waitReceivedC = false
    private var onWaiting = false
    private var waitedSecond = 0
    private var realSecond = 0
    private var waitSendKb = 0
    private var waitTimes = 0
    private val WAIT_SECONDS = 60
    private val readerJob = Job();
    private val readerScope = CoroutineScope(Dispatchers.IO + readerJob)
    /**
     * Runs at most one wait at a time on the IO scope. When the wait ends, a held 'C' is fed to
     * the engine if it is still at step 3. A wait that ran its full WAIT_SECONDS with no 'C' ends
     * the transfer: success if everything was sent, failure otherwise. A wait cut short with no
     * 'C' ends nothing.
     */
    private fun wait60Sec() {
        if (onWaiting) return
        readerScope.launch {
            onWaiting = true
            waitReceivedC = false
            var secondsThisWait = 0
            // Waits up to WAIT_SECONDS seconds, one second at a time; onDataReady clears onWaiting on
            // any other data, which ends the wait early.
            for (second in 0 until WAIT_SECONDS) {
                // 等待1秒后查看去是否有新的响应
                delay(1000)
                if (!onWaiting) break
                waitedSecond += 1
                secondsThisWait += 1
                logger.f("[xymodem] [sender] wait: [${onWaiting}] waitSecond: [${waitedSecond}], C: [${waitReceivedC}]")
                onProgressChange()
            }
            logger.f("[xymodem] [sender] wait: [${onWaiting}] waitSecond: [${waitedSecond}], C: [${waitReceivedC}]")
            realSecond = waitedSecond
            // Records how many KB had been sent when the wait ended; onProgressChange uses this to
            // spread the remaining progress.
            waitSendKb = ySend/1024
            onWaiting = false
            if (waitReceivedC) {
                if(ymodem?.currStep() == 3) {
                    ymodem?.onReceiveData(byteArrayOf(67))
                }
            } else {
                if (secondsThisWait == WAIT_SECONDS) {
                    if (ySend >= yTotal) {
                        onSuccess()
                    } else {
                        onFailed("等待[${realSecond}]s后超时")
                        logger.f("[xymodem] [sender] 等待[${realSecond}]s后超时")
                    }
                }
            }
        }
    }

    private fun stop() {
        reading.tryEmit(false)
        ymodem?.stop()
        ymodem = null
    }

    /**
     * Returns false when a lone 'C' arrives at step 3: it is only remembered for wait60Sec and not
     * passed on. Any other data goes straight to the engine.
     */
    fun onReceive(data: ByteArray): Boolean {
        if(ymodem?.currStep() == 3
            && data.size == 1 && data[0] == 67.toByte()) {
            logger.f("[xymodem] [sender] 等待[${realSecond}]s后 receive ['C'] size: [1]")
            waitReceivedC = true
            return false
        }
        ymodem?.onReceiveData(data)
        return true
    }

    override fun onDataReady(data: ByteArray) {
        if(String(data, Charsets.UTF_8) == "Data BOOTLOADER") {
            onReceive(byteArrayOf(67))
            return
        }
        // Any data other than this single byte clears onWaiting, which ends a running wait on its
        // next tick.
        if (data.size == 1 && data[0] == 17.toByte()) {
            logger.f("[xymodem] [sender] [onDataReady] waitTimes: [${waitTimes}] 开始等待60s")
            if (waitTimes > 0) {
                wait60Sec()
            }
            return
        } else {
            onWaiting = false
        }
        if (data.size == 1 && data[0] == 4.toByte()) {
            callback.onDataReady(data)
            return
        }
        // 133 and 1029 are the YModem packet sizes for 128- and 1024-byte blocks with header and
        // CRC; packets of other sizes are not forwarded.
        if (data.size == 133) {
            callback.onDataReady(data)
            if (ymodem?.currStep() == 4) {
                // Feeds a 6 back into the engine as if the peer had answered the packet.
                onReceive(byteArrayOf(6))
            }
        } else if (data.size == 1029) {
            // Cuts the packet into 220-byte chunks: 0-220, 220-440, 440-660, 660-880, then
            // 880-1029, which holds 149 bytes.
            for (i in 0..4) {
                val end = i*220
                callback.onDataReady(data.copyOfRange(end, min(end+220, 1029)))
            }
        }
    }
    private var ySend = 0
    private var yTotal = 0
    /**
     * Progress is computed in KB. With a wait active, the scale grows by WAIT_SECONDS*4.2 KB.
     * Example: yTotal 102400 gives total 100 and totalSize 352. After a 10 s wait, alreadySize is
     * 42; with waitSendKb 50 and cur 60, the result is 92+(260/50)*10 = 142, because integer
     * division makes 260/50 equal 5. That gives p = 40.3%.
     */
    private fun onProgressChange() {
        var total = yTotal / 1024
        var cur = ySend / 1024
        if (waitTimes > 0 && yTotal > 1) {
            val velocity = 4.2
            var totalSize = (WAIT_SECONDS*velocity).toInt() + total
            var alreadySize = (waitedSecond*velocity).toInt()
            cur = if (waitSendKb in 1 until total) {
                (waitSendKb + alreadySize) + (totalSize-waitSendKb-alreadySize)/(total-waitSendKb)*(cur-waitSendKb)
            } else {
                cur + alreadySize
            }
            total = totalSize
        }
        // A zero total reports 1f. A new value is emitted only if it moved by at least 0.4 points.
        val p = (total).takeIf { it > 0 }?.let { cur * 100f / it } ?: 1f
        if (abs(p - progress.value) >= 0.4) {
            progress.tryEmit(p)
        }

    }
    override fun onProgress(currentSent: Int, total: Int) {
        ySend = currentSent
        yTotal = total
        onProgressChange()
    }

    override fun onSuccess() {
        logger.f("[xymodem] [sender] [onSuccess][true]")
        progress.tryEmit(100f)
        stop()
    }

    override fun onFailed(reason: String?) {
        logger.f("[xymodem] [sender] [onFailed][$reason]")
        progress.tryEmit(-1f)
        err.tryEmit(reason?:"文件传输失败")
        stop()
    }
}
