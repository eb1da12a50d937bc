package delegate;

import android.app.Activity;

/**
 * A recommended product at half the list's width (adapterType 10002).
 */
public class HeaderItemDelegate extends HeadItemDelegate<Object> {

    public HeaderItemDelegate(Activity activity) {
        super(activity);
    }
}
