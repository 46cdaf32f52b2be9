/*
 * Exposes typed read/write properties on an MMKV instance, each bound to one fixed key, so callers
 * never handle key strings. Getters return the given default until the key is first written, and
 * setters write straight through MMKV's put methods.
 */
package com.norvavel.cpp.lib.db

import com.tencent.mmkv.MMKV

var MMKV.check_permission_first: Boolean
    get() = getBoolean("check_permission_first", true)
    set(value) {
        putBoolean("check_permission_first", value)
    }
//-------------------------------------------------------------------------------
var MMKV.devOnX: Float
    get() = getFloat("dev_on_x", 24.0f)
    set(value) {
        putFloat("dev_on_x", value)
    }
var MMKV.devPeakX: Float
    get() = getFloat("dev_peak_x", 52.0f)
    set(value) {
        putFloat("dev_peak_x", value)
    }
var MMKV.devPeakY: Float
    get() = getFloat("dev_peak_y", 200.0f)
    set(value) {
        putFloat("dev_peak_y", value)
    }
var MMKV.devPeakY_L: Float
    get() = getFloat("dev_peak_y_l", 150.0f)
    set(value) {
        putFloat("dev_peak_y_l", value)
    }
var MMKV.devOffX: Float
    get() = getFloat("dev_off_x", 77.0f)
    set(value) {
        putFloat("dev_off_x", value)
    }
var MMKV.devRunMode: Boolean
    get() = getBoolean("dev_run_mode", true)
    set(value) {
        putBoolean("dev_run_mode", value)
    }

var MMKV.login: Boolean
    get() = getBoolean("login_status", false)
    set(value) {
        putBoolean("login_status", value)
    }
/**
 * The elvis fallback keeps the type non-null, so an unset token reads as an empty string.
 */
var MMKV.loginAccessToken: String
    get() = getString("login_access_token", "") ?: ""
    set(value) {
        putString("login_access_token", value)
    }
var MMKV.loginRefreshToken: String
    get() = getString("login_refresh_token", "") ?: ""
    set(value) {
        putString("login_refresh_token", value)
    }
var MMKV.loginAccountId: String
    get() = getString("login_account_id", "") ?: ""
    set(value) {
        putString("login_account_id", value)
    }

var MMKV.appVersionCode: Int
    get() = getInt("app_version_code", 0)
    set(value) {
        putInt("app_version_code", value)
    }
