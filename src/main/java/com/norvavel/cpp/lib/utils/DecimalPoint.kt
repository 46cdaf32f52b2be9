/*
 * Maps each enum constant to a power-of-ten factor, such as TWO=100.
 */
package com.norvavel.cpp.lib.utils

enum class DecimalPoint (val point : Int) {
    ZERO(1),
    ONE(10),
    TWO(100),
    THREE(1000),
    SEVEN(10000000)
}
