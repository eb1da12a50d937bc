/*
 * Runs the fragment lifecycle in two steps: it inflates a layout id supplied by the subclass, then
 * runs the setup hooks once the view exists.
 */
package com.rm.store.app.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the store's tab pages: inflates setContentView(), then runs init(arguments),
 * initViews(root) and getDataByFirst().
 */
public abstract class StoreBaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setContentView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The hooks run in onViewCreated so initViews gets the inflated root. getArguments may be
        // null when no bundle was set.
        init(getArguments());
        initViews(view);
        getDataByFirst();
    }

    /**
     * Must return a layout resource id; despite its name, it sets nothing itself.
     */
    public abstract int setContentView();

    public void init(Bundle bundle) {
    }

    public void initViews(View rootView) {
    }

    public void getDataByFirst() {
    }
}
