/*
 * Base for dialog fragments injected by Dagger's Android support, which looks for a
 * HasAndroidInjector in parent fragments, then the activity, then the application.
 */
package com.platform.usercenter.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import dagger.android.support.AndroidSupportInjection;

/**
 * Dialog fragment whose @Inject fields are filled when it is attached, before onCreate.
 */
public abstract class BaseInjectDialogFragment extends DialogFragment {

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach, so the fields are already set for onCreate and
        // every later callback.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    /**
     * Resolves the controller of the nearest enclosing NavHostFragment; throws
     * IllegalStateException when there is none.
     */
    public NavController findNavController() {
        return NavHostFragment.findNavController(this);
    }
}
