/*
 * Logging backend contract that the top-level log functions reach through LoggerProvider;
 * implementations route messages by priority and can be set up to write to file.
 */
package com.norvavel.cpp.lib.extend

interface Logger {

  companion object {
    const val LOG_FILE = 33
    const val LOG_OBD  = 34

    const val LOG_FILE_PREFIX = "yr.logs.and."
    const val LOG_OBD_PREFIX  = "yr.obd.and."
  }

  //--------------------------------------------------------------------------------------------------------------------------------

  fun f(t: Throwable)

  fun f(t: Throwable?, message: String?, vararg args: Any?)

  fun o(message: String)

  fun f(message: String, vararg args: Any?)

  /**
   * priority takes android.util.Log levels such as Log.DEBUG, as the logd and logw wrappers pass.
   */
  fun printLog(priority: Int, t: Throwable?, message: String?, vararg args: Any?)

  //--------------------------------------------------------------------------------------------------------------------------------

  fun setupFileLogging(level: Int, id: String, record: Boolean)
}
