/*
 * Hosts a VerifySysBasicWebExtFragment inside a COUI panel. initView paints the panel background
 * and hides the drag handle and button bar. It then gives the panel's own arguments, with
 * key_is_panel set to true, to a new child fragment and puts that child into the panel content
 * area. Back key releases go to the child's checkWebBack, and the listener returns false so the
 * event is not consumed.
 */
package com.platform.usercenter.sdk.verifysystembasic.ui.webview

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.coui.appcompat.panel.COUIPanelFragment
import com.platform.usercenter.sdk.verifysystembasic.R
import com.platform.usercenter.tools.log.UCLogUtil

class VerifySysPanelWebExtFragment : COUIPanelFragment() {

    override fun initView(view: View?) {
        super.initView(view)
        draggableLinearLayout.setBackgroundColor(resources.getColor(R.color.ac_panel_global_bg))
        draggableLinearLayout.dragView.visibility = View.GONE
        draggableLinearLayout.btnBarLayout.visibility = View.GONE
        val fragment = VerifySysBasicWebExtFragment()
        // requireArguments throws if the panel has no arguments. The same Bundle is handed to the
        // child, so key_is_panel is also written into the panel's own arguments.
        val bundle = requireArguments()
        bundle.putBoolean("key_is_panel", true)
        fragment.arguments = bundle
        setDialogOnKeyListener(
            DialogInterface.OnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
                    fragment.checkWebBack()
                }
                false
            })
        val childFragmentManager = childFragmentManager
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        try {
            transaction.replace(contentResId, fragment).addToBackStack(null)
            // commitAllowingStateLoss lets the commit go through even after state has been saved;
            // any exception here is only logged.
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            UCLogUtil.e("VerifySysBasicWebExtFragment", e.message)
        }
    }
}
