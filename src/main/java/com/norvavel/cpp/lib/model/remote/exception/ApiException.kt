/*
 * Open IOException subclass carrying only a message, extended by MsgException.
 */
package com.norvavel.cpp.lib.model.remote.exception

import java.io.IOException

open class ApiException(message: String) : IOException(message)
