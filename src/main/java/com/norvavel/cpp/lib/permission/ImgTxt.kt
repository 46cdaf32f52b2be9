/*
 * Pairs an int with a string, and bases equality and hash code on both fields together.
 */
package com.norvavel.cpp.lib.permission

class ImgTxt(val img: Int, val txt: String) {
    //overwiirte equals
    override fun equals(other: Any?): Boolean {
        return other is ImgTxt && other.img == img && other.txt == txt
    }

    //重写hashCode
    override fun hashCode(): Int {
        return img.hashCode() + txt.hashCode() * 39
    }

}
