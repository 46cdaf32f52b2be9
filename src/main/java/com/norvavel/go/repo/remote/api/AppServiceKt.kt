/*
 * String values for the type query of AppService.checkFw, which defaults to FW_MB_32.
 */
@file:JvmName("AppServiceKt")

package com.norvavel.go.repo.remote.api

/**
 * 固件类型
 */
const val FW_MB_32 = "main_board_gd32"

const val FW_BLE = "ble_duf"

const val FW_LB_32 = "leg_board_gd32"

const val FW_DRIVER = "driver_board"
