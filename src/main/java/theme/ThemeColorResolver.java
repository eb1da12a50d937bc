package theme;

import android.content.Context;
import android.util.TypedValue;

/** Colours of the screen's theme. */
public final class ThemeColorResolver {
    private ThemeColorResolver() {
    }

    /** The colour the theme gives the attribute; 0 when it gives none. */
    public static int getAttrColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId != 0 ? context.getColor(value.resourceId) : value.data;
    }
}
