package com.platform.usercenter.newcommon.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

/** A link ready to open: its address, in the given app when one is named. */
public class LinkInfo {
    private final String url;
    private final String packageName;

    LinkInfo(String url, String packageName) {
        this.url = url;
        this.packageName = packageName;
    }

    /** Opens the link; false when nothing here opens it. */
    public boolean open(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.w("LinkInfo", "nothing opens " + url);
            return false;
        }
    }
}
