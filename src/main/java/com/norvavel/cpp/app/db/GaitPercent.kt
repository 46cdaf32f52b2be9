package com.norvavel.cpp.app.db

/** Where a leg is in its gait cycle (0-100 %) and its gait status (JniAppData.GAIT_STATUS_*). */
data class GaitPercent(val percent: Float, val status: Int)
