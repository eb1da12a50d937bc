package com.android.realme2.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.viewbinding.ViewBinding;

/**
 * Base of the community's dialogs: shows the layout of its view binding, then runs init and
 * initView. The activity it opens on is its owner activity.
 */
public abstract class BaseDialog<VB extends ViewBinding> extends AppCompatDialog {
    protected VB mBinding;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = getViewBinding(LayoutInflater.from(getContext()));
        setContentView(mBinding.getRoot());
        init();
        initView();
    }

    protected abstract void init();

    protected abstract void initView();

    protected abstract VB getViewBinding(LayoutInflater inflater);
}
