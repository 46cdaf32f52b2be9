package com.norvavel.cpp.lib.extend

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.databinding.BindingAdapter
import com.norvavel.cpp.lib.utils.TimeUtil
import java.util.Date

@BindingAdapter("goneUnless")
fun goneUnless(view: View, visible: Boolean) {
    // Uses GONE rather than INVISIBLE, so a hidden view takes no layout space.
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * [rippleBg]
 * @param view View
 * @param type String
 */
@BindingAdapter("rippleBg")
fun rippleBg(view: View, type: String) {
    // Any type other than "round", including unknown ones, gets a rectangular ripple.
    when (type) {
        "round" -> view.rippleOval()
        else -> view.rippleRect()
    }
}

/**
 * [selection]
 * @param view AppCompatSpinner
 * @param position Int?
 */
@BindingAdapter("selection")
fun selection(view: AppCompatSpinner, position: Int?) {
    // A null, negative or out-of-range position is ignored and the current selection stays. With
    // no adapter the count is 0, so nothing is selected.
    if (position != null &&
        position >= 0 &&
        position < (view.adapter?.count ?: 0)
    ) view.setSelection(position)
}

/**
 * [textDay]
 * @param tv TextView
 * @param date Date?
 */
@BindingAdapter("textDay")
fun textDay(tv: TextView, date: Date?) {
    tv.text = TimeUtil.textYearMonthDay(date)
}
