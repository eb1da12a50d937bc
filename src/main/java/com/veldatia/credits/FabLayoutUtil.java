package com.veldatia.credits;

import android.content.Context;

import com.platform.usercenter.mctools.ui.McDisplayUtil;

/**
 * Side room of the sign page on wide windows (from 600dp): the size of a floating button plus a
 * margin per column. Phones keep none.
 */
public final class FabLayoutUtil {
    private FabLayoutUtil() {
    }

    private static boolean isWide(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 600;
    }

    public static int getFabSize(Context context) {
        return isWide(context) ? McDisplayUtil.dip2px(context, 56) : 0;
    }

    public static int getFabMinMargin(Context context) {
        return isWide(context) ? McDisplayUtil.dip2px(context, 16) : 0;
    }

    public static int getColumnCount(Context context) {
        return context.getResources().getConfiguration().screenWidthDp >= 840 ? 2 : 1;
    }

    /** Extra margin on wide windows: half the room the minimum margin leaves to a button. */
    public static int getExtraMargin(Context context, int fabSize, int fabMinMargin) {
        return isWide(context) ? Math.max(0, fabSize - fabMinMargin) / 2 : 0;
    }
}
