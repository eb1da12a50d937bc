/*
 * Shows the user's orders in three tabs, each a MyOrderFragment configured by an order_type
 * argument, in a ViewPager linked to a TabLayout with custom tab views. init reads the starting
 * tab from the startType extra, then builds the fragments and the pager adapter. initViews styles
 * the header, the back bar and the status bar from PriceFormatter.mainSettingEntity, with fixed
 * defaults when that is null, then attaches the adapter and sets up the tabs. The static helpers
 * send logged-out users to login instead, and onNewIntent switches tabs when the activity is
 * reused.
 */
package com.rm.store.user.view;

import annotation.PageIdAnnotation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.image.entity.ImageInfo;
import com.lanmenix.base.util.ScreenUtils;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.StatusBarUtil;
import com.lanmenix.base.widget.CommonBackBar;
import com.lanmenix.base.widget.VpAdapter;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.app.base.AppContext;
import com.rm.store.buy.view.PayActivity;
import com.rm.store.buy.view.PayResultActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.pay.view.CashRegisterCnActivity;
import com.rm.store.pay.view.PayBySdkInActivity;
import com.rm.store.message.PushMessageManager;
import com.lanmenix.base.bus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Describe 我的订单页面
 */
@PageIdAnnotation(pid = "my_order")
public class MyOrderActivity extends StoreBaseActivity {

    private ViewPager viewPager;

    private VpAdapter pagerAdapter;

    /**
     * Filled by initFragment in tab order, so each index matches its tab position.
     */
    private List<StoreBaseFragment> fragments = new ArrayList<>();

    /**
     * Comes from the startType extra, default 0. initFragment uses it to mark the default
     * fragment, and initTab uses it to choose the bold tab.
     */
    private int startTabIndex;

    /**
     * Sets a custom view on the tab, clears its horizontal title margins, applies the color and
     * styles the tab as selected when position equals startTabIndex; a null tab is ignored.
     */
    private void initTab(TabLayout.Tab tab, int indexTextRes, int position, int textColor) {
        if (tab == null) {
            return;
        }
        tab.setCustomView(R.layout.store_view_common_tab_item);
        TextView indexTv = tab.getCustomView().findViewById(R.id.tv_title);
        // The cast assumes the title's layout params are MarginLayoutParams whenever they are
        // present.
        if (indexTv.getLayoutParams() != null) {
            ViewGroup.MarginLayoutParams titleTvlp = (ViewGroup.MarginLayoutParams) indexTv.getLayoutParams();
            titleTvlp.leftMargin = 0;
            titleTvlp.rightMargin = 0;
            indexTv.setLayoutParams(titleTvlp);
        }
        indexTv.setTextColor(textColor);
        if (position == startTabIndex) {
            refreshSelectTv(indexTv);
        } else {
            refreshUnselectTv(indexTv);
        }
        indexTv.setText(indexTextRes);
    }

    /**
     * Logged-in users get an intent for this activity, and others get the main intent. NEW_TASK
     * and CLEAR_TOP are set in both cases, which lets the intent be started from the application
     * context.
     */
    public static Intent getIntentWithContent() {
        Intent intent;
        if (AppContext.get().isLogin()) {
            intent = new Intent(AppContextHolder.getContext(), MyOrderActivity.class);
        } else {
            intent = RmStoreActivityStartHelper.get().getMainIntent();
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private void initFragment() {
        // Builds three fragments, one per tab; this count must match the three tabs that setupTabs
        // configures.
        for (int i = 0; i < 3; i++) {
            StoreBaseFragment fragment = new MyOrderFragment();
            Bundle bundle = new Bundle();
            switch (i) {
                case 0:
                    //全部
                    bundle.putInt("order_type", 0);
                    break;

                case 1:
                    //待付款
                    bundle.putInt("order_type", 11);
                    break;

                case 2:
                    //配送
                    bundle.putInt("order_type", 41);
                    break;


                default:
                    bundle.putInt("order_type", 0);
                    break;
            }
            // Only the fragment at startTabIndex is marked as the default.
            bundle.putBoolean("isDefault", startTabIndex == i);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
    }

    private void refreshSelectTv(TextView indexTv) {
        // Selected tab: bold and fully opaque.
        indexTv.setTypeface(Typeface.DEFAULT_BOLD);
        indexTv.setAlpha(1);
    }

    private void refreshUnselectTv(TextView indexTv) {
        // Unselected tab: regular weight at 60% opacity.
        indexTv.setTypeface(Typeface.DEFAULT);
        indexTv.setAlpha(0.6f);
    }

    public static void start(Activity context) {
        if (null == context) {
            return;
        }
        // After the launch, a refresh event is posted only when the caller is one of the four
        // payment screens.
        if (AppContext.get().isLogin()) {
            context.startActivity(new Intent(context, MyOrderActivity.class));
            //拉起订单页面，判断context是否需要刷新订单
            if (context instanceof PayResultActivity || context instanceof PayActivity
                    || context instanceof CashRegisterCnActivity || context instanceof PayBySdkInActivity) {
                EventBus.get().post("store_user_order_need_refresh");
            }
        } else {
            RmStoreActivityStartHelper.get().startLogin(context);
        }
    }

    /**
     * Same as start(Activity), plus the startType extra that init reads to pick the first tab.
     */
    public static void start(Activity context, int startType) {
        if (null == context) {
            return;
        }
        if (AppContext.get().isLogin()) {
            Intent it = new Intent(context, MyOrderActivity.class);
            it.putExtra("startType", startType);
            context.startActivity(it);
            //拉起订单页面，判断context是否需要刷新订单
            if (context instanceof PayResultActivity || context instanceof PayActivity
                    || context instanceof CashRegisterCnActivity || context instanceof PayBySdkInActivity) {
                EventBus.get().post("store_user_order_need_refresh");
            }
        } else {
            RmStoreActivityStartHelper.get().startLogin(context);
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // getStringExtra returns null for extras that are absent, so launches not from a push pass
        // nulls here.
        PushMessageManager.get().onPushOpened(getIntent().getStringExtra("push_id"), getIntent()
                .getStringExtra("push_source_type"));
        // 通知刷新用户计数
        EventBus.get().postValue("store_me_user_count_update", Boolean.TRUE);
        // Must be read before initFragment, which sets isDefault from it.
        startTabIndex = getIntent().getIntExtra("startType", 0);
        initFragment();
        // initViews attaches this adapter, so init must run first.
        pagerAdapter = new VpAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    public void initViews() {
        ImageView ivTopBg = findViewById(R.id.iv_top_bg);
        CommonBackBar commonBackBar = findViewById(R.id.view_bar);
        int tabTitleSelectedColor;
        int tabTextColor;
        boolean brightTabValue;
        // With no settings entity, the text is black, the header is the light background color and
        // the status bar is light.
        if (PriceFormatter.mainSettingEntity == null) {
            tabTitleSelectedColor = tabTextColor = getResources().getColor(com.lanmenix.base.R.color.black);
            ivTopBg.setImageResource(R.color.store_color_f9f9f9);
            brightTabValue = true;
        } else {
            // 是否黑色标题栏
            brightTabValue = PriceFormatter.mainSettingEntity.brightTopBannerBackground;
            // 设置tab选中和指示栏颜色
            tabTitleSelectedColor = Color.parseColor(PriceFormatter.mainSettingEntity.getTabTopTitleColor());
            tabTextColor = tabTitleSelectedColor;
            String tabColor = PriceFormatter.mainSettingEntity.getTabTopBackground("#f9f9f9");
            float width = ScreenUtils.getScreenWidth();
            // The header height covers 80dp plus the status bar, since onCreate makes the status
            // bar translucent and the header is drawn behind it.
            float height = getResources().getDimensionPixelOffset(com.lanmenix.base.R.dimen.dp_80) + StatusBarUtil.getStatusBarHeight(this);
            // A value starting with http is loaded as an image; anything else goes to
            // Color.parseColor, which throws IllegalArgumentException for a string it cannot
            // parse.
            if (tabColor.startsWith("http")) {
                // tab背景
                new ImageInfo(tabColor).dealWH(width, height).refreshViewWHByWidth(ivTopBg, ScreenUtils.getScreenWidth());
                ImageLoader.get().load(this, tabColor, ivTopBg);

            } else {
                new ImageInfo("").dealWH(width, height).refreshViewWHByWidth(ivTopBg, ScreenUtils.getScreenWidth());
                ivTopBg.setImageDrawable(new ColorDrawable(Color.parseColor(tabColor)));
            }
        }
        commonBackBar.initStyle();
        commonBackBar.setOnBackListener(v -> finish());

        // 沉浸式
        if (brightTabValue) {
            StatusBarUtil.setLightMode(this);
            commonBackBar.setBackIvResource(R.drawable.rmbase_back_black);
        } else {
            StatusBarUtil.setDarkMode(this);
            commonBackBar.setBackIvResource(R.drawable.store_back_white);
        }
        commonBackBar.setTitleTextColor(tabTextColor);
        // tab
        viewPager = findViewById(R.id.vp_content);
        // With only three pages, a limit of 3 keeps every tab's fragment alive while switching.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startTabIndex, false);
        setupTabs(tabTitleSelectedColor);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so the translucent status bar is in place before the layout
        // is built.
        StatusBarUtil.setTranslucent(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // A reused activity only switches to the requested tab; the fragments' isDefault arguments
        // stay as first built.
        startTabIndex = intent.getIntExtra("startType", 0);
        if (viewPager != null) {
            viewPager.setCurrentItem(startTabIndex, false);
        }
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_my_order);
    }

    private void setupTabs(int color) {
        TabLayout tabParent = findViewById(R.id.tl_tab_parent);
        tabParent.setSelectedTabIndicatorColor(color);
        // setupWithViewPager rebuilds the tabs from the pager adapter, so the custom views must be
        // set after it.
        tabParent.setupWithViewPager(viewPager);
        initTab(tabParent.getTabAt(0), R.string.store_all, 0, color);
        initTab(tabParent.getTabAt(1), R.string.store_unpaid, 1, color);
        initTab(tabParent.getTabAt(2), R.string.store_shipping, 2, color);
        // Restyles tab titles as the selection moves; reselecting a tab changes nothing.
        tabParent.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if ((tab != null) && (tab.getCustomView() != null)) {
                    TextView indexTv = tab.getCustomView().findViewById(R.id.tv_title);
                    refreshSelectTv(indexTv);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if ((tab != null) && (tab.getCustomView() != null)) {
                    TextView indexTv = tab.getCustomView().findViewById(R.id.tv_title);
                    refreshUnselectTv(indexTv);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public boolean isDealEdgeTop() {
        return false;
    }

    @Override
    public boolean isDealEdgeBottom() {
        return true;
    }
}
