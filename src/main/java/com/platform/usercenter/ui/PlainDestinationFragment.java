package com.platform.usercenter.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

/**
 * A destination of the login graph whose screen is not part of this program: it shows the
 * destination's label, and Back leaves it.
 */
public class PlainDestinationFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView label = new TextView(inflater.getContext());
        label.setGravity(Gravity.CENTER);
        NavDestination destination = NavHostFragment.findNavController(this).getCurrentDestination();
        if (destination != null) {
            label.setText(destination.getLabel());
        }
        return label;
    }
}
