/*
 * Screen for an activity page named by the page_id extra. init reads the id and registers a
 * ToyBrickPresent as a lifecycle observer; mPresenter is set only through setPresenter, which
 * getDataByFirst, the retry button and the claim buttons rely on. refreshData rebuilds every floor
 * view from a loaded page and records the coupon buttons by position and the count-down labels by
 * floor. Later presenter calls, refreshFloorView and showGainPrizeResult, use those records to
 * find the right view. The LoadBaseView switches between the loading, empty, error and content
 * states.
 */
package com.rm.store.toybrick.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.rule.common.entity.TupleTwo;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.toybrick.contract.ToyBrickContract;
import com.rm.store.toybrick.model.entity.ToyBrickCommonCouponEntity;
import com.rm.store.toybrick.model.entity.ToyBrickFloorEntity;
import com.rm.store.toybrick.model.entity.ToyBrickImageEntity;
import com.rm.store.toybrick.model.entity.ToyBrickResponseEntity;
import com.rm.store.toybrick.present.ToyBrickPresent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An activity page built from floors (images, coupons to claim, a count-down), with an image
 * floating at its bottom. A tap on an image opens its target through the store's router.
 */
public class ToyBrickActivity extends StoreBaseActivity implements ToyBrickContract.View {
    /**
     * Written by getIntentWithContent and read back in init.
     */
    private static final String EXTRA_PAGE_ID = "page_id";

    private ToyBrickContract.Present mPresenter;
    private String mPageId;
    private TextView mTitleView;
    private ScrollView mScrollView;
    private LinearLayout mFloorsLayout;
    private ImageView mFloatView;
    private LoadBaseView mLoadView;
    /**
     * Claim buttons in creation order across all coupon floors. A button's index is the position
     * passed to gainPrize and returned to showGainPrizeResult.
     */
    private final List<TextView> mCouponButtons = new ArrayList<>();
    /**
     * Count-down label per floor. ToyBrickFloorEntity does not override equals or hashCode, so
     * lookups match only the very entity object the presenter ticks with.
     */
    private final HashMap<ToyBrickFloorEntity, TextView> mCountDownViews = new HashMap<>();

    public static void start(Activity activity, String pageId) {
        if (activity == null) {
            return;
        }
        Intent intent = getIntentWithContent(pageId);
        // Reuses the shared builder but drops NEW_TASK, because a start from an Activity can stay
        // in the caller's task.
        intent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static Intent getIntentWithContent(String pageId) {
        Intent intent = new Intent(AppContextHolder.getContext(), ToyBrickActivity.class);
        intent.putExtra(EXTRA_PAGE_ID, pageId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mPageId = getIntent().getStringExtra(EXTRA_PAGE_ID);
        // The presenter follows this activity's lifecycle, so its onDestroy stops the count-down.
        getLifecycle().addObserver(new ToyBrickPresent(this));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (ToyBrickContract.Present) presenter;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_toy_brick);
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mTitleView = findViewById(R.id.tv_title);
        mScrollView = findViewById(R.id.sv_content);
        mFloorsLayout = findViewById(R.id.ll_floors);
        mFloatView = findViewById(R.id.iv_float);
        mLoadView = findViewById(R.id.view_base);
        // Retry reloads the same page id.
        mLoadView.getErrorTryView().setOnClickListener(v -> mPresenter.getList(mPageId));
    }

    @Override
    public void getDataByFirst() {
        mPresenter.getList(mPageId);
    }

    @Override
    public void refreshData(ToyBrickResponseEntity data) {
        mTitleView.setText(data.title);
        // The views, the button list and the label map are cleared together, so that positions and
        // lookups refer only to the views built below.
        mFloorsLayout.removeAllViews();
        mCouponButtons.clear();
        mCountDownViews.clear();
        // Without floors, the page shows only its title.
        if (data.floors == null) {
            return;
        }
        for (ToyBrickFloorEntity floor : data.floors) {
            LinearLayout floorView = new LinearLayout(this);
            floorView.setOrientation(LinearLayout.VERTICAL);
            if (!TextUtils.isEmpty(floor.title)) {
                floorView.addView(text(floor.title, R.style.StoreToyBrickFloorTitle));
            }
            // A floor whose list is null, or whose type is none of the three, shows only its
            // title.
            if (floor.floorType == ToyBrickFloorEntity.TYPE_IMAGE && floor.images != null) {
                for (ToyBrickImageEntity image : floor.images) {
                    floorView.addView(image(image));
                }
            } else if (floor.floorType == ToyBrickFloorEntity.TYPE_COUPON && floor.coupons != null) {
                for (ToyBrickCommonCouponEntity coupon : floor.coupons) {
                    floorView.addView(couponRow(coupon));
                }
            } else if (floor.floorType == ToyBrickFloorEntity.TYPE_COUNT_DOWN) {
                // Starts blank until the first presenter tick fills it.
                TextView countDown = text("", R.style.StoreToyBrickRow);
                mCountDownViews.put(floor, countDown);
                floorView.addView(countDown);
            }
            mFloorsLayout.addView(floorView);
        }
    }

    private TextView text(String text, int style) {
        // The four-argument constructor applies the style as the view's default style resource.
        TextView view = new TextView(this, null, 0, style);
        view.setText(text);
        return view;
    }

    private ImageView image(ToyBrickImageEntity image) {
        ImageView view = new ImageView(this);
        view.setAdjustViewBounds(true);
        // Full width with adjustViewBounds, so the height follows the image's aspect ratio.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageLoader.getInstance().load(this, image.imageUrl, view, R.drawable.store_common_default_img_168x168,
                R.drawable.store_common_default_img_168x168);
        view.setOnClickListener(v -> open(image));
        return view;
    }

    private void open(ToyBrickImageEntity image) {
        // The router receives the image's redirect type, resource and extra, plus the fixed
        // "toy_brick" tag.
        RmStoreActivityStartHelper.get().start(this, image.redirectType, image.resource, image.extra, "toy_brick");
    }

    private View couponRow(ToyBrickCommonCouponEntity coupon) {
        LinearLayout row = new LinearLayout(this);
        // The name and the description stack on two lines when a description exists.
        TextView name = text(TextUtils.isEmpty(coupon.couponDesc) ? coupon.couponName
                : coupon.couponName + "\n" + coupon.couponDesc, R.style.StoreToyBrickRow);
        // Zero width with weight 1 lets the name take whatever space the button leaves.
        row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        TextView claim = text("", R.style.StoreToyBrickButton);
        // The position is taken before adding, so the third button created gets 2.
        int position = mCouponButtons.size();
        mCouponButtons.add(claim);
        // A coupon already gained shows the claimed label and is disabled.
        showClaimed(claim, coupon.gained);
        claim.setOnClickListener(v -> mPresenter.gainPrize(coupon, position));
        row.addView(claim);
        return row;
    }

    private void showClaimed(TextView claim, boolean gained) {
        claim.setText(gained ? R.string.store_coupon_claimed : R.string.store_coupon_claim);
        claim.setEnabled(!gained);
    }

    @Override
    public void changeShowPositionByFloor(int floor) {
        // Floor indexes outside the built floors are ignored.
        if (floor >= 0 && floor < mFloorsLayout.getChildCount()) {
            mScrollView.smoothScrollTo(0, mFloorsLayout.getChildAt(floor).getTop());
        }
    }

    @Override
    public void refreshFloorView(TupleTwo<ToyBrickFloorEntity, HashMap<String, Integer>> returnPair) {
        // A floor not built by the last refreshData finds no label, so its tick is dropped.
        TextView countDown = mCountDownViews.get(returnPair.getFirst());
        if (countDown != null) {
            HashMap<String, Integer> time = returnPair.getSecond();
            // The four values fill the store_toy_brick_count_down format in day, hour, minute,
            // second order.
            countDown.setText(getString(R.string.store_toy_brick_count_down, time.get("day"), time.get("hour"),
                    time.get("minute"), time.get("second")));
        }
    }

    @Override
    public void refreshBottomFloatView(ToyBrickImageEntity floatView) {
        // A null float entry hides the view; otherwise it is shown and loaded.
        mFloatView.setVisibility(floatView == null ? View.GONE : View.VISIBLE);
        if (floatView != null) {
            ImageLoader.getInstance().load(this, floatView.imageUrl, mFloatView, R.drawable.store_common_default_img_40x40,
                    R.drawable.store_common_default_img_40x40);
            mFloatView.setOnClickListener(v -> open(floatView));
        }
    }

    @Override
    public void needRefreshPage() {
        // Called when the count-down reaches zero. The reload rebuilds every floor and restarts
        // any timer.
        mPresenter.getList(mPageId);
    }

    @Override
    public void showGainPrizeResult(boolean lastPlatGain, String toastText, boolean finishAll, int position) {
        if (!TextUtils.isEmpty(toastText)) {
            ToastUtil.showToast(toastText);
        }
        // A position that no longer exists after a rebuild is ignored.
        if (lastPlatGain && position >= 0 && position < mCouponButtons.size()) {
            showClaimed(mCouponButtons.get(position), true);
        }
        // finishAll marks every claim button on the page as claimed, whatever lastPlatGain says.
        if (finishAll) {
            for (TextView claim : mCouponButtons) {
                showClaimed(claim, true);
            }
        }
    }

    @Override
    public void showLoadingView() {
        mLoadView.showWithState(1);
    }

    @Override
    public void showSuccessView() {
        mLoadView.showWithState(4);
    }

    @Override
    public void showErrorView(String errorMsg) {
        mLoadView.showWithState(3);
        // An empty message switches to the error state without a toast.
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showToast(errorMsg);
        }
    }

    @Override
    public void showEmptyView() {
        mLoadView.showWithState(2);
    }
}
