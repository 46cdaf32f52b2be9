/*
 * IOException subtype carrying an error message and an integer code, 0 by default.
 */
package com.norvavel.go.exceptions

import java.io.IOException

class ApiException constructor(val msg: String, val code: Int = 0) : IOException(msg)
