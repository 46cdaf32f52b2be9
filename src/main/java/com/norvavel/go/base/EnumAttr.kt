package com.norvavel.go.base

/**
 * Display names of the profile's coded fields. sex and affectedSide are stored 1-based (1 is the
 * first entry); injuryType is keyed by its stored code.
 */
object EnumAttr {
    val sex: List<String> = listOf("男", "女", "未知")

    val affectedSide: List<String> = listOf("左侧", "右侧", "双侧")

    val injuryType: Map<Int, String> = linkedMapOf(
        1 to "脑卒中",
        2 to "脊髓损伤",
        3 to "帕金森病",
        4 to "脑外伤",
        5 to "脑瘫",
        6 to "多发性硬化",
        7 to "骨科术后",
        8 to "其他",
    )
}
