package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for the view-binding base (androidx viewbinding, not served here): a generated binding
 * hands out the root of its layout.
 */
public interface ViewBinding {
    View getRoot();
}
