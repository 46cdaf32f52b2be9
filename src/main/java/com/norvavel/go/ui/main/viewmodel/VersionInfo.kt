/*
 * Holds one board's firmware check result and builds a download file name from it.
 */
package com.norvavel.go.ui.main.viewmodel

data class VersionInfo(
    val status: Int = 0,
    val board: String = "",
    val versionCode: Int = 0,
    val versionName: String = "",
    val forze: Boolean = false,
    val url: String = ""
) {
    /**
     * Example: board main_board_gd32, versionName 1.2, url ending fw.bin gives main_board.1.2.bin.
     */
    fun named():String {
        return when(board) {
            "main_board_gd32" -> "main_board"
            "ble_duf" -> "ble_board"
            "driver_board" -> "driver_board"
            "leg_board_gd32" -> "leg_board"
            else -> "other_board"
        } + "." + versionName + getFileSuffix()
    }
    private fun getFileSuffix():String{
        val index = url.lastIndexOf(".")
        // No dot, or a dot only at index 0, gives no suffix; a found suffix keeps its dot.
        if (index>0) {
            return url.substring(index)
        }
        return ""
    }
    fun needUpdate():Boolean = status==1 && url.isNotBlank()
}
