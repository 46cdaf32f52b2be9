/*
 * Click callback whose default onClick does nothing, so implementers override it only when needed.
 */
package com.norvavel.cpp.lib.extend

import android.view.View

interface ClickPresenter {
  fun onClick(v: View) {}
}
