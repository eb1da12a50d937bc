package delegate;

import android.app.Activity;

/**
 * A recommended product at half the list's width (adapterType 10002), in a list that names its
 * colour a footer colour.
 */
public class FooterDelegate<T> extends HeadItemDelegate<T> {

    public FooterDelegate(Activity activity) {
        super(activity);
    }

    public void setFooterBackgroundColor(int color) {
        setBackgroundColor(color);
    }
}
