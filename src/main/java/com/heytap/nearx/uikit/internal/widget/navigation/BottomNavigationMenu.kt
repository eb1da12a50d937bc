/*
 * Adds to MenuBuilder a five-item limit and checkable, exclusive items, and keeps the callback it
 * is given so getCallback can return it.
 */
package com.heytap.nearx.uikit.internal.widget.navigation

import android.content.Context
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl

/**
 * The menu of a bottom navigation: at most [maxItemCount] items, of which one is checked.
 */
class BottomNavigationMenu(context: Context) : MenuBuilder(context) {

    private var menuCallback: Callback? = null

    override fun setCallback(cb: Callback?) {
        super.setCallback(cb)
        menuCallback = cb
    }

    fun getCallback(): Callback? = menuCallback

    override fun addInternal(group: Int, id: Int, categoryOrder: Int, title: CharSequence?): MenuItem {
        // With five items already present, the sixth add throws before anything changes.
        if (size() + 1 > maxItemCount) {
            throw IllegalArgumentException("Maximum number of items supported by BottomNavigationView is $maxItemCount")
        }
        // Item-change dispatch is paused around the add and the checkable setup and resumed
        // afterwards, so observers hear of the new item once it is fully set up.
        stopDispatchingItemsChanged()
        val item = super.addInternal(group, id, categoryOrder, title)
        item.isCheckable = true
        if (item is MenuItemImpl) {
            item.setExclusiveCheckable(true)
        }
        startDispatchingItemsChanged()
        return item
    }

    companion object {
        const val maxItemCount = 5
    }
}
