/*
 * Holds version info for four boards and when it was last refreshed, and derives whether an update
 * is due, which boards need one, and whether an update just succeeded.
 */
package com.norvavel.go.ui.main.viewmodel

data class VersionModel(
    val lastUpdatedTime: Long = 0L,
    val mainBoard: VersionInfo? = null,
    val legBoard: VersionInfo? = null,
    val driverBoard: VersionInfo? = null,
    val bleBoard: VersionInfo? = null
) {

    fun needUpdate(): Boolean {
        // Within 60000 ms of lastUpdatedTime, no update is reported, whatever the boards say.
        if (System.currentTimeMillis() - lastUpdatedTime < 1000 * 60) {
            return false
        }
        return listOf(mainBoard, legBoard, driverBoard, bleBoard).any { it?.needUpdate() == true }
    }

    fun isUpdateSuccess(): Boolean {
        if (mainBoard != null && needUpdates().isEmpty()) {
            val timeDiff = System.currentTimeMillis() - lastUpdatedTime
            // Inclusive window, so a refresh 5000 ms ago gives false, but 6000 ms gives true.
            return timeDiff in 6000..120000
        }
        return false
    }

    fun needUpdates(): ArrayList<VersionInfo> {
        val list = ArrayList<VersionInfo>()
        // Main board is listed last; null boards are skipped.
        arrayOf(legBoard, driverBoard, bleBoard, mainBoard).forEach {
            if (it?.needUpdate() == true) {
                list.add(it)
            }
        }
        return list
    }
}
