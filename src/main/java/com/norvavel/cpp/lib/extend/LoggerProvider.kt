/*
 * Holds the app-wide Logger softly, so the garbage collector may clear it under memory pressure.
 */
package com.norvavel.cpp.lib.extend

import java.lang.ref.SoftReference

@Suppress("MemberVisibilityCanBePrivate")
object LoggerProvider {
  var provider: SoftReference<Logger>? = null
}
