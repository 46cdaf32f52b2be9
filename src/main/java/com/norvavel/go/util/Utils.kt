/*
 * Validates phone, IPv4 and e-mail strings against fixed regular expressions, draws random numeric
 * SMS codes, orders dotted version strings, and renders two protobuf message types as JSON text.
 * Every function is stateless. Each match call compiles its pattern afresh and uses matches(), so
 * the whole input must fit the pattern, not just a part of it.
 */
package com.norvavel.go.util

import com.norvavel.cpp.app.data.ProtoBufApi
import java.security.SecureRandom
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.math.roundToInt
import org.json.JSONObject

object Utils {
    // 规定正则表达式
    private const val regexPhone = "((\\+86)((-)|( ))?)?[1](([3][0-9])|([4][5-9])|([5][0-3,5-9])" +
            "|([6][2,5,6,7])|([7][0-8])|([8][0-9])|([9][1,3,5,8,9]))( )?\\d{4}( )?\\d{4}\$"
    private const val regexIp = "((25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(25[0-5]|2[0-4]" +
            "\\d|((1\\d{2})|([1-9]?\\d)))"
    private const val regexEmail = "[A-Za-z]+[A-Za-z0-9._-]*\\@[A-Za-z0-9]+([.-][A-Za-z0-9]+)*\\.[A-Za-z]+"

    /**
     * Null yields false; trim(' ') strips only spaces, so a leading tab or trailing newline makes
     * the match fail.
     */
    fun matchPhone(phone: String?): Boolean {
        phone ?: return false
        val pattern: Pattern = Pattern.compile(regexPhone)
        val matcher: Matcher = pattern.matcher(phone.trim(' '))

        return matcher.matches()
    }

    fun matchIpv4(ipv4: String): Boolean {
        val pattern: Pattern = Pattern.compile(regexIp)
        val matcher: Matcher = pattern.matcher(ipv4)

        return matcher.matches()
    }

    fun matchEmail(email: String): Boolean {
        val pattern: Pattern = Pattern.compile(regexEmail)
        val matcher: Matcher = pattern.matcher(email)

        return matcher.matches()
    }

    /**
     * For a positive min the result lies above min and at most 10 * min: for min = 1000 the scaled
     * draw spans 0 to 10000, and any draw of 1000 or less is retried.
     */
    fun generateSmsCode(min: Int): Int {
        val random = SecureRandom()
        var code = (random.nextDouble() * min * 10).roundToInt()
        while (code <= min) {
            code = (random.nextDouble() * min * 10).roundToInt()
        }
        return code
    }

    /**
     * True only when src is strictly newer than target; equal or older versions give false.
     */
    fun compareVersion(src: String, target: String): Boolean {
        return compareVersionParts(src, target)>0
    }

    /**
     * Compares segment by segment, and a longer segment counts as larger before any character is
     * compared, so "1.10" beats "1.9". When all shared segments tie, the version with more
     * segments wins, as "1.2.1" over "1.2". A null argument or identical strings give 0.
     */
    private fun compareVersionParts(version: String?, target: String?):Int {
        var diff = 0
        if (version != null && target != null) {
            if (version == target) {
                return 0
            } else {
                // Trailing empty segments are dropped, so "1.2." splits the same way as "1.2".
                val v1 = version.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()

                val v2 = target.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()

                val min = Math.min(v1.size, v2.size)

                var i = 0
                while (i < min) {
                    diff = v1[i].length - v2[i].length
                    if (diff != 0) {
                        break
                    }

                    // Digit segments of equal length sort the same way lexically as numerically.
                    diff = v1[i].compareTo(v2[i])
                    if (diff != 0) {
                        break
                    }
                    i += 1
                }

                return if (diff != 0) {
                    diff
                } else {
                    v1.size - v2.size
                }
            }
        } else {
            return 0
        }
    }

    /**
     * Copies each field into a JSON object under a snake_case key and returns its string form.
     */
    fun protoToString(proto: ProtoBufApi.ObdErrDescriptorPb): String {
        val json = JSONObject()

        json.put("slot_idx", proto.slotIdx)
        json.put("err_code", proto.errCode)

        json.put("side", proto.side)
        json.put("timestamp", proto.timestamp)
        json.put("event_type", proto.eventType)
        json.put("event_id", proto.eventId)

        return json.toString()
    }

    /**
     * Both the element counts and the lists themselves are written, side by side.
     */
    fun protoToString(proto: ProtoBufApi.ObdErrDebugBundlePb): String {
        val json = JSONObject()

        json.put("slot_idx", proto.slotIdx)
        json.put("n_debug_slots", proto.nDebugSlots)
        json.put("associated_event_id", proto.associatedEventId)

        json.put("debug_floats_count", proto.debugFloatsCount)
        json.put("debug_floats", proto.debugFloatsList)

        json.put("debug_uint16ts_count", proto.debugUint16TsCount)
        json.put("debug_uint16ts", proto.debugUint16TsList)

        json.put("debug_str", proto.debugStr)

        return json.toString()
    }
}
