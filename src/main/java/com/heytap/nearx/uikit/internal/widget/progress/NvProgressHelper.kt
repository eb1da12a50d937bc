/*
 * Supplies the navigation bar's defaults: a 2 dp gap between icon and text, and a two-state colour
 * list used for both icon tint and text colour. The checked colour comes from the theme's
 * colorAccent when it resolves to a colour; otherwise a fixed colour is used.
 */
package com.heytap.nearx.uikit.internal.widget.progress

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import com.heytap.nearx.uikit.internal.widget.navigation.BottomNavigationMenuView

/**
 * The navigation's defaults: the space between icon and text, and the checked and unchecked colours.
 */
class NvProgressHelper {

    fun getDefaultIconTextSpace(context: Context): Float {
        // Converts 2 dp into pixels. At a density of 3 this returns 6f.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.resources.displayMetrics)
    }

    fun setDefaultIconTint(menuView: BottomNavigationMenuView) {
        // Icon tint and text colour each get a freshly built list from the same theme lookup.
        menuView.iconTintList = defaultColors(menuView.context)
    }

    fun setDefaultTextColor(menuView: BottomNavigationMenuView) {
        menuView.itemTextColor = defaultColors(menuView.context)
    }

    private fun defaultColors(context: Context): ColorStateList {
        val value = TypedValue()
        // resolveAttribute with true follows references. The type check rejects values that
        // resolve to something other than a colour int, such as a drawable or state-list
        // reference.
        val checked = if (context.theme.resolveAttribute(android.R.attr.colorAccent, value, true) && value.type >= TypedValue.TYPE_FIRST_COLOR_INT) {
            value.data
        } else {
            Color.rgb(0x2A, 0x7F, 0xE8)
        }
        // Order matters: the empty state set matches every state, so it must come after
        // state_checked, or the checked colour would never be picked.
        return ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_checked), intArrayOf()),
            intArrayOf(checked, Color.argb(0x8C, 0, 0, 0))
        )
    }
}
