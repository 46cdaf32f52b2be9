/*
 * Provides RSA, Base64 and hashing helpers. RSA encryption uses a Base64 X.509 public key and
 * decryption uses a Base64 PKCS#8 private key, both with PKCS#1 v1.5 padding. Both RSA methods
 * parse the key, initialise the cipher and pass the bytes through rsaSplitCodec. That method cuts
 * input longer than one RSA block into chunks and joins the results. Encryption returns Base64 of
 * the joined ciphertext, and decryption reverses it into UTF-8 text. The MD5 and SHA-1 helpers
 * return lowercase hex and return an empty string if hashing fails.
 */
package com.norvavel.cpp.lib.utils

import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.interfaces.RSAPrivateKey
import java.security.interfaces.RSAPublicKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

import okhttp3.internal.and

// 使用 RSA/None/PKCS1Padding 填充

object EncryptUtil {
    const val RSA = "RSA"
    const val TRANSFORMATION = "RSA/None/PKCS1Padding"

    // Base64 编码
    fun encodeBase64(array: ByteArray): String {
        return Base64.getEncoder().encodeToString(array)
    }

    // Base64 解码
    fun decodeBase64(string: String): ByteArray {
        // Throws IllegalArgumentException if the text is not valid standard Base64.
        return Base64.getDecoder().decode(string)
    }

    // 从 X509EncodedKeySpec 中产生公钥
    private fun getPublicKey(key: String): RSAPublicKey {
        val factory = KeyFactory.getInstance(RSA)
        // The key text must be Base64 of a DER SubjectPublicKeyInfo structure.
        val spec = X509EncodedKeySpec(decodeBase64(key))
        return factory.generatePublic(spec) as RSAPublicKey
    }

    // 从 PKCS8EncodedKeySpec 中产生私钥
    private fun getPrivateKey(key: String): RSAPrivateKey {
        val factory = KeyFactory.getInstance(RSA)
        val spec = PKCS8EncodedKeySpec(decodeBase64(key))
        return factory.generatePrivate(spec) as RSAPrivateKey
    }

    fun publicEncrypt(data: String, key: String): String {
        val publicKey = getPublicKey(key)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        // The key size comes from the modulus bit length, and Kotlin's toByteArray encodes the
        // data as UTF-8.
        return encodeBase64(rsaSplitCodec(cipher, Cipher.ENCRYPT_MODE, data.toByteArray(), publicKey.modulus.bitLength()))
    }

    fun decryptByPrivateKey(encrypted: String, key: String): String {
        val privateKey = getPrivateKey(key)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        val encryptedData: ByteArray = decodeBase64(encrypted)
        // The ciphertext length must be a whole number of key-size blocks, as publicEncrypt
        // produces.
        val byts = rsaSplitCodec(cipher, Cipher.DECRYPT_MODE, encryptedData, privateKey.modulus.bitLength())
        return String(byts, Charset.forName("UTF-8"))
    }

    /**
     * 使用N/d对数据分段加密
     */
    private fun rsaSplitCodec(cipher: Cipher, opmode: Int, datas: ByteArray, keySize: Int): ByteArray {
        // PKCS#1 v1.5 padding takes 11 bytes of each block. With a 2048-bit key, decryption reads
        // 256-byte blocks and encryption takes 245-byte chunks. A 500-byte input therefore splits
        // into 245+245+10 and yields 768 bytes.
        val maxBlock: Int = if (opmode == Cipher.DECRYPT_MODE) {
            keySize / 8
        } else {
            keySize / 8 - 11
        }
        println("rsaSplitCodec(keysize:$keySize),maxBlock:$maxBlock")
        val out = ByteArrayOutputStream()
        var offSet = 0
        var i = 0
        try {
            while (datas.size > offSet) {
                val buff: ByteArray
                if (datas.size - offSet > maxBlock) { // 剩余字节大于一个块
                    buff = cipher.doFinal(datas, offSet, maxBlock)
                } else {
                    buff = cipher.doFinal(datas, offSet, datas.size - offSet)
                }
                out.write(buff)
                // The next offset comes from the count of finished blocks, and only the last chunk
                // may be shorter than maxBlock.
                i++
                offSet = i * maxBlock
            }
        } catch (e: java.lang.Exception) {
            // Any cipher failure is rethrown unchecked, with the block size in the message.
            throw java.lang.RuntimeException("加解密阈值为[$maxBlock]的数据时发生异常", e)
        }
        val resultDatas: ByteArray = out.toByteArray()
        out.close()
        return resultDatas
    }

    /**
     * 友盟方式的MD5加密
     */
    fun md5Umeng(text: String): String {
        return try {
            val md: MessageDigest = MessageDigest.getInstance("MD5")
            md.update(text.toByteArray())
            val m = md.digest()
            val hex = StringBuffer()
            for (b in m) {
                // Masking with 0xFF turns the signed byte into its unsigned value 0..255.
                hex.append(Integer.toHexString(0xFF and b.toInt()))
            }
            hex.toString()
        } catch (e: NoSuchAlgorithmException) {
            ""
        }
    }

    /**
     * 16进制编码
     *
     * @param str 以utf-8字节序列为参考
     */
    fun sha1(str: String): String {
        // Hex digit table, indexed by a 4-bit value.
        val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
        return try {
            val messageDigest = MessageDigest.getInstance("SHA1")
            val bytes = str.toByteArray(charset("UTF-8"))
            messageDigest.update(bytes, 0, bytes.size)
            val digest = messageDigest.digest()
            // SHA-1 gives 20 bytes, so the hex text is 40 characters.
            val chars = CharArray(digest.size * 2)
            var j = 0
            for (i in digest.indices) {
                val aByte = digest[i]
                // The byte is sign-extended, so the mask is needed. For example, 0xA7 becomes
                // 0xFFFFFFA7; ushr 4 and 0xf leaves 0xA, which gives 'a'.
                chars[j++] = hexDigits[aByte.toInt() ushr 4 and 0xf]
                // okhttp's Byte.and extension gives the low nibble. For 0xA7 that is 7, so this
                // byte becomes "a7".
                chars[j++] = hexDigits[aByte and 0xf]
            }
            String(chars)
        } catch (e: java.lang.Exception) {
            ""
        }
    }
}
