/*
 * Android view and resource helpers. They convert sp and dp to pixels and tint compound drawables
 * on a TextView from a color resource. They also focus a field while showing an error on it, add
 * themed ripple backgrounds while keeping the existing padding, and stop BottomNavigationView
 * items from reacting to long presses.
 */
package com.norvavel.cpp.lib.extend

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlin.math.roundToInt

fun Activity.getCompactColor(@ColorRes colorRes : Int) = ContextCompat.getColor(this, colorRes)

/** dimen资源转px */
fun Activity.dpToPx(resID: Int) : Int{

    // resID is a dimension resource, not a dp value, and getDimensionPixelOffset truncates the
    // result toward zero.
    return resources.getDimensionPixelOffset(resID)
}


/** SP转px */
fun Activity.spToPx(sp : Int) : Int {

    val scale = resources.displayMetrics.scaledDensity
    // For example, 14 sp with a scaledDensity of 3.0 gives 42 px.
    return (sp *scale).roundToInt()
}

/** DP转px */
fun Context.dpToPx2(dp : Int) : Int {

    val scale = resources.displayMetrics.density
    // For example, 5 dp with a density of 2.625 gives 13.125, which rounds to 13 px.
    return (dp *scale).roundToInt()
}

fun setTint(context: Context, color: Int, icon: Int?): Drawable? {
    var drawable: Drawable? = null

    // A null icon yields a null drawable, so that side of the TextView stays empty.
    icon?.let {
        drawable = ContextCompat.getDrawable(context, it)
        drawable?.let { d ->

            DrawableCompat.wrap(d)
            // color is a color resource ID, resolved here into an ARGB value.
            DrawableCompat.setTint(
                d,
                ContextCompat.getColor(context, color)
            )

        }

    }

    return drawable

}
fun TextView.iconTint(color: Int, left: Int?, top: Int?, right: Int?, bottom: Int?) {

    // The four results keep the argument order, so the destructured values line up with the slots.
    val (lt, tp,rt, bm) = listOf(left, top, right, bottom).map { icon ->
        setTint(context, color, icon)
    }

    // The relative variant treats left as start and right as end, so they swap sides in
    // right-to-left layouts.
    setCompoundDrawablesRelativeWithIntrinsicBounds(lt, tp, rt, bm)
}

fun TextView.error(error: String) {
    // Focus is requested first so the error popup appears on a field that is focused.
    requestFocus()
    this.error = error
}

fun View.rippleRect() {

    // An existing background is left untouched.
    if (this.background == null) {
        val typedValue = TypedValue()
        val theme = context.theme

        // Padding is saved first because setting a background resource can replace it with the
        // drawable's own padding.
        val padTop = paddingTop
        val padBottom = paddingBottom
        val padLeft = paddingLeft
        val padRight = paddingRight
        if (theme.resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true)) {
            this.setBackgroundResource(typedValue.resourceId)
        }
        setPadding(padLeft, padTop, padRight, padBottom)
    }
}

fun View.rippleOval() {

    val typedValue = TypedValue()
    val theme = context.theme

    val padTop = paddingTop
    val padBottom = paddingBottom
    val padLeft = paddingLeft
    val padRight = paddingRight
    // Unlike rippleRect, this replaces any existing background with the borderless ripple.
    if (theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true)) {
        this.setBackgroundResource(typedValue.resourceId)
    }
    setPadding(padLeft, padTop, padRight, padBottom)

}


fun BottomNavigationView.disableTooltipText() {
    try {
        // getDeclaredField looks only at the exact runtime class. On a subclass it throws
        // NoSuchFieldException, which is caught below.
        val f = this::class.java.getDeclaredField("menuView")
        f.isAccessible = true
        val menuView = f.get(this) as BottomNavigationMenuView
        for (i in 0 until menuView.childCount) {
            // Returning true consumes the long press, so the item's tooltip is not shown.
            menuView
                .getChildAt(i)
                .setOnLongClickListener { true }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
