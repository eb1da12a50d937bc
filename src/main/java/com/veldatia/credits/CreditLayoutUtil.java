package com.veldatia.credits;

import android.content.Context;

import com.platform.usercenter.mctools.ui.McDisplayUtil;

/** The responsive grid: 4 columns on phones, 8 from 600dp wide, 12 from 840dp; 16dp gutters, 24dp margins. */
public final class CreditLayoutUtil {
    private CreditLayoutUtil() {
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getColumnCount(Context context) {
        int widthDp = context.getResources().getConfiguration().screenWidthDp;
        return widthDp >= 840 ? 12 : widthDp >= 600 ? 8 : 4;
    }

    public static int getGutterWidth(Context context) {
        return McDisplayUtil.dip2px(context, 16);
    }

    public static int getMarginWidth(Context context) {
        return McDisplayUtil.dip2px(context, 24);
    }

    /** Width of one column when the window (less its margins) holds cols columns. */
    public static int getColumnWidth(Context context, int cols, int gutter) {
        int content = getWindowWidth(context) - 2 * getMarginWidth(context);
        return (content - (cols - 1) * gutter) / cols;
    }
}
