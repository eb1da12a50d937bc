/*
 * Opens the flash deals screen from an activity or through a prebuilt intent. The only content it
 * sets is its title.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.base.util.AppContextHolder;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;

/**
 * The flash deals screen (its content is not part of this program).
 */
public class FlashDealsActivity extends StoreBaseActivity {

    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, FlashDealsActivity.class));
    }

    public static Intent getIntentWithContent() {
        // Built from the application context without FLAG_ACTIVITY_NEW_TASK, so a caller that
        // starts it from a non-activity context has to add that flag.
        return new Intent(AppContextHolder.getContext(), FlashDealsActivity.class);
    }

    @Override
    public void setContentView() {
        // No layout is set here, only the title string.
        setTitle(R.string.store_flash_deals);
    }
}
