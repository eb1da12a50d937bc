/*
 * Requests read access to images through a RequestFragment that has no view, added to a
 * FragmentActivity under a fixed tag, and maps the answer to the callback. requestPermission
 * answers at once when access is already granted or when the activity is not a FragmentActivity.
 * Otherwise it reuses or adds the fragment and launches the request. release removes the fragment
 * and drops the activity and callback, after which any late answer is ignored.
 */
package com.rm.store.common.other;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Asks for read access to the photos (the media permission from Android 13, else storage). The
 * answer comes through a fragment without a view added to the activity: onSuccess when granted,
 * onCancel when denied, onRefuse when denied for good.
 */
public class PermissionHelper {
    private static final String TAG = "store_permission_helper";
    private Activity mActivity;
    private PermissionCallback mCallback;

    public interface PermissionCallback {
        void onSuccess();

        void onRefuse();

        void onCancel();
    }

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    /**
     * Chosen by SDK level on each call, so the check and the request always name the same
     * permission.
     */
    static String permission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public void requestPermission() {
        if (mActivity == null || mCallback == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(mActivity, permission()) == PackageManager.PERMISSION_GRANTED) {
            mCallback.onSuccess();
            return;
        }
        if (!(mActivity instanceof FragmentActivity)) {
            // Without a FragmentActivity no fragment can host the launcher, so this case counts as
            // a cancel, not a refusal.
            mCallback.onCancel();
            return;
        }
        FragmentManager manager = ((FragmentActivity) mActivity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow adds the fragment at once, so it is attached before request launches the
            // system dialog.
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        // request stores this helper on the fragment, so a reused fragment reports to the latest
        // caller.
        fragment.request(this);
    }

    void onResult(boolean granted, boolean canAskAgain) {
        if (mCallback == null) {
            return;
        }
        if (granted) {
            mCallback.onSuccess();
        } else if (canAskAgain) {
            mCallback.onCancel();
        } else {
            mCallback.onRefuse();
        }
    }

    public void release() {
        if (mActivity instanceof FragmentActivity && !((FragmentActivity) mActivity).getSupportFragmentManager().isDestroyed()) {
            FragmentManager manager = ((FragmentActivity) mActivity).getSupportFragmentManager();
            Fragment fragment = manager.findFragmentByTag(TAG);
            // Removal is skipped once state is saved. The fragment then stays, but onResult
            // ignores its answers because the callback is cleared below.
            if (fragment != null && !manager.isStateSaved()) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
        mActivity = null;
        mCallback = null;
    }

    public static class RequestFragment extends Fragment {
        private PermissionHelper mHelper;
        /**
         * Registered during field initialization, while the fragment is being constructed, which
         * is before it is created as registerForActivityResult requires.
         */
        private final ActivityResultLauncher<String> mLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), granted -> {
                    if (mHelper != null) {
                        // The rationale flag is read after the answer: true means the user may
                        // still be asked again.
                        mHelper.onResult(granted, shouldShowRequestPermissionRationale(permission()));
                    }
                });

        void request(PermissionHelper helper) {
            mHelper = helper;
            mLauncher.launch(permission());
        }
    }
}
