/*
 * ApiException that also carries an integer code, which defaults to 0.
 */
package com.norvavel.cpp.lib.model.remote.exception

class MsgException(val code: Int = 0, message: String) : ApiException(message)
