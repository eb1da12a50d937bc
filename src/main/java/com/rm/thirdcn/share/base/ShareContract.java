package com.rm.thirdcn.share.base;

import a7.f_2;

import android.app.Activity;
import android.content.Intent;

/**
 * Each platform implements this, and CnShareHelper forwards share calls and results to it.
 */
public interface ShareContract {

    void share(Activity activity, f_2 data);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
