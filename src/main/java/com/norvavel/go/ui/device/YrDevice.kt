package com.norvavel.go.ui.device

// Each set bit of the code words maps to an OBD code, counted from 200.
fun getObdCodes(codes: Array<Int>): List<Int> {
    if (codes.isEmpty()) return emptyList()
    val list = mutableListOf<Int>()
    codes.forEachIndexed { index, value ->
        if (value != 0) {
            for (i in 0..31) {
                if ((value shr i) and 1 != 0) {
                    // Codes come out ascending, e.g. word 1, bit 3 gives 200 + 32 + 3 = 235.
                    list.add(200 + index * 32 + i)
                }
            }
        }
    }
    return list
}
