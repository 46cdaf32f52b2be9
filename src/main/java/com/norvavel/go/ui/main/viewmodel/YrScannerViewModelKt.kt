/*
 * Formats a board's firmware and hardware versions as one "firmware|hardware" string, where an
 * all-zero version becomes empty.
 */
package com.norvavel.go.ui.main.viewmodel

import com.norvavel.cpp.app.data.ProtoBufApi

internal fun version(info: ProtoBufApi.BoardInfo): String {
    return (version(info.firmwareVersion) + "|" + version(info.hardwareVersion)).let {
        if (it == "|") {
            null
        } else {
            it
        }
    }.orEmpty()
}

private fun version(version: ProtoBufApi.SemanticVersion) = if (empty(version)) "" else "${version.major}.${version.minor}.${version.patch}.${version.buildNum}"

private fun empty(version: ProtoBufApi.SemanticVersion): Boolean {
    return version.major == 0 && version.minor == 0
            && version.patch == 0 && version.buildNum == 0
}

private fun version(version: ProtoBufApi.HardwareInfo): String {
    // Dotted five-part string, or empty when every field is zero.
    return if (empty(version)) "" else "${version.projectNum}.${version.boardNum}.${version.boardVerNum}.${version.mechanicalDesignNum}.${version.chipNum}"
}

private fun empty(version: ProtoBufApi.HardwareInfo): Boolean {
    return version.projectNum == 0 && version.boardNum == 0
            && version.boardVerNum == 0 && version.mechanicalDesignNum == 0
            && version.chipNum == 0
}
