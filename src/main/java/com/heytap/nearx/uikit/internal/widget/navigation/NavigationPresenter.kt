/*
 * Connects the appcompat menu framework to a BottomNavigationMenuView and saves and restores the
 * checked item's id. setMenuView must come before initForMenu, or initialize is skipped and the
 * view never gets the menu. The menu framework then calls updateMenuView: a cleared menu triggers
 * a full rebuild of the view, otherwise the view only refreshes. setUpdateSuspended(true) turns
 * both into no-ops until it is set back to false.
 */
package com.heytap.nearx.uikit.internal.widget.navigation

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.view.menu.MenuPresenter
import androidx.appcompat.view.menu.MenuView
import androidx.appcompat.view.menu.SubMenuBuilder

/**
 * Keeps a [BottomNavigationMenuView] in step with its menu, and saves which item is checked.
 */
class NavigationPresenter : MenuPresenter {

    private var menuView: BottomNavigationMenuView? = null
    private var menu: MenuBuilder? = null
    /**
     * While true, updateMenuView returns without touching the view.
     */
    private var updateSuspended = false

    fun setMenuView(menuView: BottomNavigationMenuView) {
        this.menuView = menuView
    }

    /** Every mode shows the menu the same way. */
    fun setMode(mode: Int) {
    }

    fun setUpdateSuspended(updateSuspended: Boolean) {
        this.updateSuspended = updateSuspended
    }

    override fun initForMenu(context: Context, menu: MenuBuilder) {
        this.menu = menu
        // If no view has been set yet, the menu is still stored, but the view is never initialized
        // with it.
        menuView?.initialize(menu)
    }

    override fun getMenuView(root: ViewGroup?): MenuView? = menuView

    override fun updateMenuView(cleared: Boolean) {
        // With no view set, there is nothing to update.
        val view = menuView ?: return
        if (updateSuspended) {
            return
        }
        if (cleared) {
            // cleared means the menu's items changed, so the item views are built again, not just
            // refreshed.
            view.buildMenuView()
        } else {
            view.updateMenuView()
        }
    }

    override fun setCallback(cb: MenuPresenter.Callback?) {
    }

    /**
     * Returning false tells the menu framework that this presenter did not handle the submenu.
     */
    override fun onSubMenuSelected(subMenu: SubMenuBuilder?): Boolean = false

    override fun onCloseMenu(menu: MenuBuilder?, allMenusAreClosing: Boolean) {
    }

    override fun flagActionItems(): Boolean = false

    override fun expandItemActionView(menu: MenuBuilder?, item: MenuItemImpl?): Boolean = false

    override fun collapseItemActionView(menu: MenuBuilder?, item: MenuItemImpl?): Boolean = false

    /**
     * A fixed id, reported to the menu framework as this presenter's id.
     */
    override fun getId(): Int = 1

    override fun onSaveInstanceState(): Parcelable {
        val state = Bundle()
        // When no view is attached, 0 is saved in place of a selected id.
        state.putInt(KEY_SELECTED_ID, menuView?.getSelectedItemId() ?: 0)
        return state
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state that is null or not a Bundle ends the restore. A missing key reads as 0.
        val selected = (state as? Bundle)?.getInt(KEY_SELECTED_ID) ?: return
        // Checking the item goes through the menu rather than the view, so the view only follows
        // once the menu updates it.
        menu?.findItem(selected)?.isChecked = true
    }

    companion object {
        private const val KEY_SELECTED_ID = "nx_navigation_selected_id"
    }
}
