/*
 * Common contract for platform sharers: share sends content from an activity, and onActivityResult
 * takes returned results.
 */
package com.rm.thirdcn.share.base;

import android.app.Activity;
import android.content.Intent;

import com.lanmenix.rule.common.share.ShareParameter;

public interface ShareContract {

    void share(Activity activity, ShareParameter data);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
