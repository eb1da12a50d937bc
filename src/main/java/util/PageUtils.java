package util;

import android.app.Activity;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import annotation.PageIdAnnotation;
import model.PageRecord;

/**
 * Page records of screens: a screen with a {@link PageIdAnnotation} is recorded under its page id,
 * any other is marked ignored.
 */
public final class PageUtils {

    public static PageRecord createPageRecord(Activity activity) {
        return activity == null ? null : create(activity.getClass(), "activity");
    }

    public static PageRecord createPageRecord(Fragment fragment) {
        return fragment == null ? null : create(fragment.getClass(), "fragment");
    }

    private static PageRecord create(Class<?> page, String type) {
        PageRecord record = new PageRecord();
        PageIdAnnotation pageId = page.getAnnotation(PageIdAnnotation.class);
        record.ignored = pageId == null;
        record.pageName = pageId == null ? page.getSimpleName() : pageId.pid();
        record.pageType = type;
        return record;
    }

    /**
     * A web link that opened the screen, else the package that started it (the launcher when
     * opened from the desktop), else "".
     */
    public static String getLaunchSource(Activity activity) {
        if (activity == null) {
            return "";
        }
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        if (data != null && data.toString().startsWith("http")) {
            return data.toString();
        }
        Uri referrer = activity.getReferrer();
        return referrer == null || referrer.getHost() == null ? "" : referrer.getHost();
    }
}
