package unnamed

import java.io.File
import org.apache.commons.compress.archivers.sevenz.SevenZFile
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile

/**
 * One file in, one .7z archive out (LZMA2), and back.
 */
object SevenZ7 {

    /**
     * Packs the file at src into the archive dest. commons-compress writes no encrypted
     * archives, so password is not applied.
     */
    @JvmStatic
    @JvmOverloads
    fun compressFile(src: String, dest: String, password: String? = null) {
        val input = File(src)
        SevenZOutputFile(File(dest)).use { out ->
            out.putArchiveEntry(out.createArchiveEntry(input, input.name))
            out.write(input.toPath())
            out.closeArchiveEntry()
        }
    }

    /**
     * Writes the first file entry of the archive src to dest; password opens an encrypted archive.
     */
    @JvmStatic
    @JvmOverloads
    fun decompressFile(src: String, dest: String, password: String? = null) {
        val builder = SevenZFile.builder().setFile(File(src))
        if (password != null) builder.setPassword(password.toCharArray())
        builder.get().use { archive ->
            var entry = archive.nextEntry
            while (entry != null && entry.isDirectory) entry = archive.nextEntry
            entry ?: throw java.io.IOException("no file in $src")
            File(dest).outputStream().use { out -> archive.getInputStream(entry).copyTo(out) }
        }
    }
}
