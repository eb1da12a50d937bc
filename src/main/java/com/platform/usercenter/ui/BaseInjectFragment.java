/*
 * Base for the login screens: Dagger fills the fields on attach, and helpers give the navigation
 * controller and toasts.
 */
package com.platform.usercenter.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.platform.usercenter.tools.ui.CustomToast;

import dagger.android.support.AndroidSupportInjection;

/**
 * Fragment whose @Inject fields are filled when it is attached, before onCreate.
 */
public abstract class BaseInjectFragment extends Fragment {

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach, so the fields are set before onCreate reads them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    public NavController findNavController() {
        return NavHostFragment.findNavController(this);
    }

    /**
     * Both toast helpers use requireContext, which throws IllegalStateException once the fragment
     * is detached.
     */
    public void toast(int resId) {
        CustomToast.showToast(requireContext(), resId);
    }

    public void toast(String text) {
        CustomToast.showToast(requireContext(), text);
    }

    /**
     * Takes the context from the given view instead of the fragment, so it does not throw when the
     * fragment is no longer attached.
     */
    public void showNoNetworkToast(View view) {
        CustomToast.showToast(view.getContext(), "No network connection");
    }
}
