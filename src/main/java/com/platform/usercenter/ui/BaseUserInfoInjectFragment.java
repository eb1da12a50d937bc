/*
 * Base for the settings screens: Dagger fills the fields on attach, and findNavController resolves
 * the nearest enclosing nav host.
 */
package com.platform.usercenter.ui;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import dagger.android.support.AndroidSupportInjection;

/**
 * Base of the user-info screens: injected when attached, before onCreate.
 */
public abstract class BaseUserInfoInjectFragment extends Fragment {

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach, so the fields are set before onCreate and
        // onViewCreated read them.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    public NavController findNavController() {
        return NavHostFragment.findNavController(this);
    }
}
