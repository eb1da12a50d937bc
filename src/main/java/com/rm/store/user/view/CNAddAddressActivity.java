/*
 * Runs the add-address form in its China mode, and opens it for an order's address change through
 * its own starters.
 */
package com.rm.store.user.view;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.rm.store.user.model.entity.AddressEntity;

/**
 * Adding or changing an address in China: the region travels with the address.
 */
public class CNAddAddressActivity extends AddAddressActivity {

    /**
     * Static methods are not overridden, so these hide the parent's starters and must be called on
     * this class to open this screen.
     */
    public static void startModify(Activity activity, AddressEntity address, String orderNo) {
        if (activity != null) {
            activity.startActivityForResult(modifyIntent(activity, CNAddAddressActivity.class, address, orderNo), REQUEST_MODIFY_ORDER_ADDRESS);
        }
    }

    public static void startFromFragmentModify(Fragment fragment, AddressEntity address, String orderNo) {
        if (fragment != null && fragment.getActivity() != null) {
            fragment.startActivityForResult(modifyIntent(fragment.getActivity(), CNAddAddressActivity.class, address, orderNo),
                    REQUEST_MODIFY_ORDER_ADDRESS);
        }
    }

    /**
     * Returning true hides the pin-code and second-address fields and skips the city and pin
     * checks in save.
     */
    @Override
    protected boolean isChinaForm() {
        return true;
    }
}
