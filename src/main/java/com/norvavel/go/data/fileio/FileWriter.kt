/*
 * Writes a received file into fileDir, one numbered block at a time. It checks that block numbers
 * follow in order and counts the bytes written for progress. The output stream opens in the
 * constructor, with append deciding whether existing content is kept, so close must be called when
 * the transfer ends.
 */
package com.norvavel.go.data.fileio

import com.norvavel.cpp.lib.extend.loge

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.abs

class FileWriter(val fileDir: File, val fileName: String, val fileSize: Int = 0,
                 val md5: String? = null,
                 val append: Boolean = false,
                 val desc: String = "") {
    private var blockSequence = 0//接收文件报文自增序号

    lateinit var name: String
    lateinit var filePath: String

    private val writer: FileOutputStream

    private var off = 0

    init {
        val file = fileDir.resolve(fileName)
        name = file.name
        val parent = file.parentFile
        // Creates missing parent directories so a fileName with subfolders can be opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs()
        }
        filePath = file.canonicalPath
        writer = FileOutputStream(File(fileDir, fileName), append)
        off = 0
    }

    /**
     * Integer percent; e.g. 512 of 2048 bytes gives 25. It is 0 when fileSize is unknown.
     */
    fun getProgress(): Int {
        return if (fileSize > 0) {
            off * 100 / fileSize
        } else {
            0
        }
    }

    fun getFileOutputStream(): FileOutputStream {
        return writer
    }

    @Throws(IOException::class)
    fun write(sequence: Int, body: ByteArray): Boolean {// 接收文件内容
        // Accepts only the next number or a gap of 255, which covers the wrap from 255 to 0.
        // Because blockSequence starts at 0, the first block must be 1 or 255.
        val diff = abs(sequence - blockSequence)
        if (diff != 1 && diff != 255) {
            loge("[file write] error:[$sequence, $blockSequence]")
            return false
        }
        blockSequence = sequence
        writer.write(body, 0, body.size)
        off += body.size
        return true
    }

    @Throws(IOException::class)
    fun append(body: ByteArray) {// 接收文件内容
        // Bypasses the sequence check and does not advance off, so getProgress ignores these
        // bytes.
        writer.write(body)
    }

    fun close() {//接收文件结束
        writer.close()
    }

    override fun hashCode(): Int {
        // Lower-cases each character so equal hashes match equals, which ignores case.
        val nameHash = fileName.fold(0) { h, c -> 31 * h + Character.toLowerCase(Character.toUpperCase(c)).code }
        return fileDir.hashCode() + nameHash * 31
    }

    override fun equals(other: Any?): Boolean {
        if (other !is FileWriter) return false
        return fileDir == other.fileDir && fileName.equals(other.fileName, true)
    }
}
