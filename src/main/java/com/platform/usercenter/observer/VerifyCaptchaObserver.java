package com.platform.usercenter.observer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import com.platform.usercenter.support.webview.UcLoadingWebActivity;

/**
 * Opens the captcha page and hands its answer to the fragment's parent as the fragment result
 * "captcha_result" (the captcha ticket, or "captcha_fail" when the page was left without one).
 */
public class VerifyCaptchaObserver implements LifecycleObserver {
    private static final String KEY_CAPTCHA_RESULT = "captcha_result";
    private final Fragment mFragment;
    private final ActivityResultLauncher<Intent> mLauncher;

    public VerifyCaptchaObserver(Fragment fragment, int type) {
        mFragment = fragment;
        mLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            String ticket = result.getResultCode() == Activity.RESULT_OK && data != null
                    ? data.getStringExtra(KEY_CAPTCHA_RESULT) : null;
            Bundle bundle = new Bundle();
            bundle.putString(KEY_CAPTCHA_RESULT, ticket == null ? "captcha_fail" : ticket);
            mFragment.getParentFragmentManager().setFragmentResult(KEY_CAPTCHA_RESULT, bundle);
        });
    }

    public void startCaptcha(String url) {
        mLauncher.launch(new Intent(mFragment.requireContext(), UcLoadingWebActivity.class)
                .putExtra(UcLoadingWebActivity.EXTRA_URL, url));
    }
}
