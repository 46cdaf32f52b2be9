/*
 * Exposes transfer progress to the UI and starts downloads and uploads through the injected
 * FileTransfer. Both transfers launch in viewModelScope, so they are cancelled when the ViewModel
 * is cleared. state merges the reader's reading flag and the receiver's receiving flag into one
 * TransferViewState. readFile runs on the IO dispatcher. It round-trips a report file through 7z
 * compression and decompression, then reads the original file line by line, decodes each line from
 * Base64 as a framed packet and prints the protobuf contents of frames with a given header byte.
 */
package com.norvavel.go.ui.control.viewmodel

import androidx.lifecycle.viewModelScope
import com.norvavel.cpp.app.data.ProtoBuf
import com.norvavel.cpp.lib.utils.EncryptUtil
import com.norvavel.cpp.lib.utils.FileUtil
import com.norvavel.cpp.utils.CRC8
import com.norvavel.go.base.YViewModel
import com.norvavel.go.data.transfer.FileTransfer
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.nio.ByteBuffer
import javax.inject.Inject
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import unnamed.SevenZ7

@HiltViewModel
class TransferViewModel @Inject constructor(private val fileTransfer: FileTransfer) : YViewModel() {

    /**
     * Emits a new TransferViewState whenever either flag changes, and holds both flags false until
     * a value arrives; upstream collection stops 5 seconds after the last subscriber leaves.
     */
    val state: StateFlow<TransferViewState> = combine(
        fileTransfer.reader.reading,
        fileTransfer.receiver.receiving,
    ) { reading, receiving ->
        TransferViewState(reading, receiving)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), TransferViewState())

    fun receiveBleFiles() {
        viewModelScope.launch {
            fileTransfer.startDownload()
        }
    }

    fun sendBleFiles(files: Array<File>) {
        viewModelScope.launch {
            fileTransfer.startUpload(files)
        }
    }

    fun readFile() {
        viewModelScope.launch(Dispatchers.IO) {
            // The existence check and canonical path are only printed, so a missing file is not
            // handled here and surfaces later as an exception caught below.
            val file = File(FileUtil.getAppExternalFilesDir(), "report-test.txt")
            val log = "file:[${file.exists()}][${file.canonicalPath}]"
            System.out.println(log)

            try {
                val file7z = File(FileUtil.getAppExternalFilesDir(), "report-test.txt.7z")
                val file2 = File(FileUtil.getAppExternalFilesDir(), "report-test2.txt")
                SevenZ7.compressFile(file.path, file7z.path, "ARCHIVE_PASSWORD_PLACEHOLDER")
                SevenZ7.decompressFile(file7z.path, file2.path, "ARCHIVE_PASSWORD_PLACEHOLDER")

                // Reads the original file, not the decompressed copy; use closes the reader even
                // when parsing throws.
                BufferedReader(FileReader(file)).use { reader ->
                var line = ""
                while (true) {
                    line = reader.readLine() ?: break
                    System.out.println("line:${line}")
                    // Failures are caught per line, so a malformed Base64 line or protobuf only
                    // skips that line.
                    try {
                        val arr = EncryptUtil.decodeBase64(line)
                        // continue skips only this line, so a line under 3 bytes does not stop
                        // reading the remaining lines.
                        if (arr.size < 3) continue
                        val header = arr[0]
                        // toUByte keeps the length unsigned, so a byte 0xFF gives 255 rather than
                        // -1.
                        val dataLength = arr[1].toUByte().toInt()
                        val checksum = arr[2]
                        // The CRC covers the three header bytes plus the declared data length,
                        // capped at the array size: a declared length 10 in an 8-byte array gives
                        // min(13, 8) = 8.
                        var checksumCalculated = CRC8.arrayUpdate(arr, min(dataLength + 3, arr.size))
                        // The payload is every byte after the three header bytes, whatever the
                        // declared length.
                        val data = arr.copyOfRange(3, arr.size)
                        val buffer = ByteBuffer.wrap(data)
                        val bytes = buffer.array()
                        // Only frames whose first byte is 0x40 are parsed; other frames are
                        // decoded and skipped.
                        if (header == 0x40.toByte()) {
                            val packet = ProtoBuf.TransmissionPacket.parseFrom(bytes)
                            System.out.println("count:[${packet.commPacketsCount}]")
                            var index = 0
                            packet.commPacketsList.forEach { commPacket ->
                                System.out.println("[$index],[${commPacket.hasGaitSensePacket()}]\n${commPacket.gaitSensePacket}")
                                if (commPacket.hasGaitSensePacket()) {
                                    System.out.println(commPacket.gaitSensePacket.gaitSenseStatsCount)
                                    // The count check keeps index 1 in range, since
                                    // getGaitSenseStats throws on a missing element.
                                    if (commPacket.gaitSensePacket.gaitSenseStatsCount > 1) {
                                        System.out.println(commPacket.gaitSensePacket.getGaitSenseStats(1))
                                    }
                                }
                                index++
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
