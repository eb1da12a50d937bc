package com.platform.usercenter.ac.support.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.platform.usercenter.account.support.R;
import com.platform.usercenter.di.AppComponent;

/**
 * Activity of the account centre (it starts the account centre first) with its toolbar: an app bar holding the toolbar over a content
 * container. The layout set before initBaseView must hold the ids it looks up.
 */
public abstract class BaseModToolbarActivity extends AppCompatActivity {
    protected Toolbar mToolbar;
    protected View mColorAppBarLayout;
    protected View mContentLayout;
    protected View mNetErrorView;
    protected Context mContext;
    private TextView mTitleView;
    private boolean mTitleCenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        AppComponent.get(this);
        super.onCreate(savedInstanceState);
    }

    protected void initBaseView() {
        mContext = this;
        mToolbar = findViewById(R.id.toolbar);
        mColorAppBarLayout = findViewById(R.id.app_bar);
        mContentLayout = findViewById(R.id.content_layout);
        mNetErrorView = findViewById(R.id.net_error_view);
        mTitleView = findViewById(R.id.toolbar_title);
        setSupportActionBar(mToolbar);
    }

    protected void setContentResource(int layoutId) {
        LayoutInflater.from(this).inflate(layoutId, (ViewGroup) mContentLayout, true);
    }

    /** A centred title shows in the toolbar's own title view instead of the toolbar's title. */
    protected void setIsTitleCenterStyle(boolean center) {
        mTitleCenter = center;
        mTitleView.setVisibility(center ? View.VISIBLE : View.GONE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(!center);
        }
    }

    protected void setDisplayHomeAsUpEnabled(boolean enabled) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /**
     * Sets the title and the menu; a menu item's click goes to the listener.
     */
    protected void updateToolBar(String title, boolean show, int menuRes, Toolbar.OnMenuItemClickListener listener) {
        mToolbar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (mTitleCenter) {
            mTitleView.setText(title);
        } else {
            mToolbar.setTitle(title);
        }
        mToolbar.getMenu().clear();
        mToolbar.inflateMenu(menuRes);
        mToolbar.setOnMenuItemClickListener(listener);
    }

    protected Context getSelfContext() {
        return this;
    }
}
