package com.norvavel.go.base

/**
 * Display names of the profile's coded fields. sex and affectedSide are stored 1-based (1 is the
 * first entry); injuryType is keyed by its stored code; the labels are InjuryType's and PersonalUi's.
 */
object EnumAttr {
    val sex: List<String> = listOf("男", "女", "保密")

    val affectedSide: List<String> = listOf("左侧", "右侧", "双侧")

    val injuryType: Map<Int, String> = linkedMapOf(
        0 to "无伤病",
        1 to "陈旧伤",
        2 to "急性损伤",
        3 to "重大手术伤",
        8 to "其它",
    )
}
