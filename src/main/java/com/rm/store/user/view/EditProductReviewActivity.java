/*
 * Screen for editing a product review on an order: it loads the order's SKU details through the
 * presenter, lets the user set star ratings, text, tags, an anonymous flag and up to nine images,
 * then submits them. The presenter is created and registered as a lifecycle observer in init; it
 * calls back through the view methods (refreshData, refreshTagListView, showCommentResult and the
 * show*View state methods). Chosen images live in two parallel lists: mImagePaths holds the picked
 * media for the picker and the upload, and mEntityList holds the grid items, including an "add"
 * tile. The submit button builds an EditReviewEntity from the widgets and hands it to the
 * presenter together with local file paths of the images.
 */
package com.rm.store.user.view;

import annotation.PageIdAnnotation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;
import com.lanmenix.base.image.ImageEngineProvider;
import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.util.ResourceUtils;
import com.lanmenix.base.util.ColorUtils;
import com.lanmenix.base.util.FileUtils;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.base.widget.ViewClickListener;
import com.lanmenix.base.widget.ColorTextSpan;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.MultiItemTypeAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ItemViewDelegate;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.buy.model.entity.ReviewsTagEntity;
import com.rm.store.buy.view.widget.ReviewsTagView;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.PermissionHelper;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.message.PushMessageManager;
import com.rm.store.user.contract.EditProductReviewContract;
import com.rm.store.user.model.entity.EditReviewEntity;
import com.rm.store.user.present.EditProductReviewPresenter;
import com.rm.store.user.view.widget.MyRatingBar;
import com.rm.store.web.H5Activity;

import id.zelory.compressor.Compressor;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：修改评价
 */
@PageIdAnnotation(pid = "edit_product_review")
public class EditProductReviewActivity extends StoreBaseActivity implements EditProductReviewContract.View {
    /**
     * Caps both how many images the picker allows and how many tiles the grid holds; the "add"
     * tile is dropped once the grid reaches this count.
     */
    private final int IMAGE_MAX_NUM = 9;

    /**
     * Assigned only through setPresenter. init calls setCompressor on it right after creating the
     * presenter, so setPresenter must have run by then.
     */
    private EditProductReviewPresenter mPresenter;
    private LoadBaseView mBaseView;
    private View mContentSv;
    private ImageView mProductIv;
    private TextView mProductInfoTv;
    private MyRatingBar mOrderRatingView, mCustomerRatingView, mDelivereyRatingView, mDistributionRatingView;
    private TextView mOrderNoTv;
    private TextView mOrderOnTv;
    private TextView mStarCountTv;
    private EditText mEditContent;
    private TextView mEditNumTv;
    private FrameLayout mCommentedStatusfl;
    private LinearLayout mSuccessLl;
    private TextView mCommentedStatusTv,mSubmitTv,mCheckMyReviewTv;
    private ReviewsTagView mTagListView;
    private String mOrderNo = "";
    private String mSkuId;
    private String mProductId;
    /**
     * Review data from the last successful load. While it is null, showErrorView shows the full
     * error state with retry instead of keeping the content visible.
     */
    private ReviewsEntity mData;
    private RecyclerView mImagesRv;
    private RelativeLayout mOrderRatingRl;
    private ImageView mIsAnonymousIv;
    /**
     * Mirrors the selected state of the anonymous toggle and is sent as 1 or 0 on submit.
     */
    private boolean mIsAnonymous = false;
    private ImageGridAdapter mAdapter;
    private Compressor mCompressor;
    private PermissionHelper mPermissionHelper;
    /**
     * Media picked in the gallery, in picker order. It is passed back to the picker as the
     * pre-selected set, used as the preview list, and turned into upload paths.
     */
    private ArrayList<LocalMedia> mImagePaths = new ArrayList<>();
    /**
     * Backing list of the image grid: one image entry per picked media, followed by mAddItemEntity
     * while there are fewer than IMAGE_MAX_NUM entries.
     */
    private ArrayList<ImageItemEntity> mEntityList = new ArrayList<>();
    /**
     * One shared "add" tile instance, so contains and remove on mEntityList find it by identity.
     */
    private ImageItemEntity mAddItemEntity = new ImageItemEntity(ImageGridAdapter.TYPE_ADD_ITEM);

    /**
     * Builds an intent without an activity context, so it sets NEW_TASK, which Android requires
     * for a non-activity context, plus CLEAR_TOP. A logged-out user gets the main screen's intent
     * instead of this screen.
     */
    public static Intent getIntentWithContent(String orderNo, String skuId, String productId) {

        if (AppContext.get().isLogin()) {
            final Intent intent = new Intent(AppContextHolder.getContext(), EditProductReviewActivity.class);
            intent.putExtra("order_id", orderNo);
            intent.putExtra("product_review_skuid", skuId);
            intent.putExtra("product_review_prductid", productId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intent;
        } else {

            Intent intentMain = RmStoreActivityStartHelper.get().getMainIntent();
            intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            return intentMain;
        }
    }

    /**
     * Returns without doing anything if the activity is null, if the user-agreement dialog was
     * shown instead, or if the order number is empty. A logged-out user is sent to login rather
     * than to this screen.
     */
    public static void start(Activity activity, String orderNo, String skuId, String productId) {
        if (activity == null) {
            return;
        }
        if (RmStoreActivityStartHelper.get().showUserAgreementAdditionalFunctionDialog(activity)) {
            return;
        }
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        if (AppContext.get().isLogin()) {
            final Intent intent = new Intent(activity, EditProductReviewActivity.class);
            intent.putExtra("order_id", orderNo);
            intent.putExtra("product_review_skuid", skuId);
            intent.putExtra("product_review_prductid", productId);
            activity.startActivity(intent);
        } else {
            RmStoreActivityStartHelper.get().startLogin(activity);
        }
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (EditProductReviewPresenter) presenter;
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_edit_product_review);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registers the presenter as a lifecycle observer. mPresenter itself is filled in by
        // setPresenter, which the setCompressor call below depends on.
        getLifecycle().addObserver(new EditProductReviewPresenter(this));
        // Reports the push click from the push extras when the screen was opened from a
        // notification.
        PushMessageManager.get().reportPushClick(getIntent().getStringExtra("push_id"),
                getIntent().getStringExtra("push_source_type"));
        mOrderNo = getIntent().getStringExtra("order_id");
        mSkuId = getIntent().getStringExtra("product_review_skuid");
        mProductId = getIntent().getStringExtra("product_review_prductid");
        mPresenter.setCompressor(getCompressor());
        // Seeds the grid with only the "add" tile, so an empty selection still shows a way to pick
        // images.
        mEntityList.add(mAddItemEntity);
        mAdapter = new ImageGridAdapter(this, mEntityList);
        // Tapping the "add" tile requests permissions through this helper. Success opens the
        // gallery; refusal or cancel only shows the permission toast.
        mPermissionHelper = new PermissionHelper(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onSuccess() {
                chooseImage();
            }

            @Override
            public void onRefuse() {
                ToastUtil.showRes(R.string.store_need_permission_description);
            }

            @Override
            public void onCancel() {
                ToastUtil.showRes(R.string.store_need_permission_description);
            }
        });
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mBaseView = findViewById(R.id.view_base);
        mContentSv = findViewById(R.id.sv_content);
        mImagesRv = findViewById(R.id.gv_images);
        // Three-column grid: nine images fill three rows.
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        mImagesRv.setLayoutManager(manager);
        mImagesRv.setAdapter(mAdapter);
        mProductIv = findViewById(R.id.iv_cover);
        mProductInfoTv = findViewById(R.id.tv_product_info);
        mOrderNoTv = findViewById(R.id.tv_order_no);
        mOrderOnTv = findViewById(R.id.tv_order_on);
        mOrderRatingView = findViewById(R.id.view_rating_bar);
        mStarCountTv = findViewById(R.id.tv_star_count);
        mEditContent = findViewById(R.id.et_comment_text);
        setCommentHint();
        mEditNumTv = findViewById(R.id.tv_hint_edit_num);
        mCommentedStatusfl = findViewById(R.id.fl_status);
        mCommentedStatusTv = findViewById(R.id.tv_status);
        mCommentedStatusTv.setText(getResources().getString(R.string.store_completed));
        mOrderRatingRl = findViewById(R.id.rl_order_comment);
        mCustomerRatingView = findViewById(R.id.view_customer_rating_bar);
        mDelivereyRatingView = findViewById(R.id.view_deliverey_rating_bar);
        mDistributionRatingView = findViewById(R.id.view_distribution_rating_bar);
        mSuccessLl = findViewById(R.id.ll_success);
        mSubmitTv = findViewById(R.id.tv_submit);
        mCheckMyReviewTv = findViewById(R.id.tv_check_my_review);
        mIsAnonymousIv = findViewById(R.id.iv_is_anonymous);
        mTagListView = findViewById(R.id.v_tag_list);
        // Tag list shows up to 12 tags, and at most 3 can be checked; the checked ids are sent as
        // labelIds on submit.
        mTagListView.setMaxItems(12)
                .setTagBackground(R.drawable.store_common_selector_radius20_ffc915_6_ffc915)
                .setTagTextColor(R.color.store_selector_666666_000000)
                .setSelectMode(true, true)
                .setMultiSelectLimit(3);
        // Maps the rounded order rating to a label. For example, 3.4 rounds to 3 and shows the
        // three-star text. A value rounding to 0 or above 5 leaves the previous label unchanged.
        mOrderRatingView.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float selectNum) {
                int selectNumInt = Math.round(selectNum);
                if (selectNumInt == 1) {
                    mStarCountTv.setText(getString(R.string.store_star_1));
                } else if (selectNumInt == 2) {
                    mStarCountTv.setText(getString(R.string.store_star_2));
                } else if (selectNumInt == 3) {
                    mStarCountTv.setText(getString(R.string.store_star_3));
                } else if (selectNumInt == 4) {
                    mStarCountTv.setText(getString(R.string.store_star_4));
                } else if (selectNumInt == 5) {
                    mStarCountTv.setText(getString(R.string.store_star_5));
                }
            }
        });
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter counts the trimmed text, so leading and trailing spaces do not count
                // toward the 1000 shown as the limit.
                mEditNumTv.setText(String.format(getString(R.string.store_num_num),
                        String.valueOf(mEditContent.getText().toString().trim().length()), "1000"));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCheckMyReviewTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the user's review list and closes this screen so that back does not return
                // to the submitted form.
                MyReviewsActivity.start(EditProductReviewActivity.this, 1);
                finish();
            }
        });
        mIsAnonymousIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the view's selected state first and then reads it back, so the flag always
                // matches what the toggle shows.
                view.setSelected(!view.isSelected());
                mIsAnonymous = view.isSelected();
            }
        });
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A review made only of whitespace is rejected, matching the trimmed content that
                // would be sent.
                if (TextUtils.isEmpty(mEditContent.getText().toString().trim())) {
                    ToastUtil.show(getString(R.string.store_submit_empty_comment_hint));
                    return;
                }
                int customerScore = Math.round(mCustomerRatingView.getStartNum());
                int delivereyScore = Math.round(mDelivereyRatingView.getStartNum());
                int distributionScore = Math.round(mDistributionRatingView.getStartNum());
                // The three service ratings must be either all left at zero or all set. For
                // example, 5, 4, 0 is rejected with a toast, while 0, 0, 0 or 5, 4, 3 passes.
                if (!allowCommentToContinue(customerScore, delivereyScore, distributionScore)) {
                    ToastUtil.show(getString(R.string.store_review_start_no_edit_hint));
                    return;
                }
                // The loading overlay stays up until the presenter reports back through
                // showCommentResult or showErrorView.
                showLoadingView();
                EditReviewEntity entity = new EditReviewEntity();
                // Order, product and SKU ids come from the loaded mData, not from the intent
                // extras.
                entity.orderNo = mData.orderNo;
                entity.productId = mData.productId;
                entity.skuId = mData.skuId;
                entity.score = Math.round(mOrderRatingView.getStartNum());
                entity.content = mEditContent.getText().toString().trim();
                entity.isAnonymous = mIsAnonymous ? 1 : 0;
                entity.customerServiceScore = customerScore;
                entity.deliveryEfficiencyScore = delivereyScore;
                entity.distributionSatisfactionScore = distributionScore;
                entity.labelIds = mTagListView.getCheck();
                // Image paths are resolved per platform version by getArrayImagePath, in the same
                // order as mImagePaths.
                mPresenter.submitComment(entity, getArrayImagePath(mImagePaths));
            }
        });
        mBaseView.getErrorTryView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry on the error view repeats the initial load with the same intent values.
                getDataByFirst();
            }
        });
    }

    @Override
    public void getDataByFirst() {
        showLoadingView();
        mPresenter.getSkuInfo(1, mOrderNo, mSkuId, mProductId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the permission helper and clears the field, so later taps do not reach a
        // released helper.
        if (mPermissionHelper != null) {
            mPermissionHelper.release();
            mPermissionHelper = null;
        }
    }

    @Override
    public void refreshData(ReviewsEntity data) {
        if (data == null) {
            return;
        }
        // mData must be set before refreshView, because refreshView reads skuSpec from mData
        // rather than from its argument.
        mData = data;
        refreshView(data);
        mContentSv.setVisibility(View.VISIBLE);
    }

    @Override
    public void refreshTagListView(List<ReviewsTagEntity> list) {
        mTagListView.setTags(list);
    }

    @Override
    public int getUploadCount() {
        // Reports how many images are selected, which is the current size of mImagePaths.
        return mImagePaths.size();
    }

    @Override
    public void showCommentResult(boolean showLottery, String lotteryUrl) {
        showSuccessView();
        // With a lottery, the result page opens in a web view and this screen closes. Otherwise,
        // the inline success panel replaces the form and the submit button.
        if (showLottery) {
            H5Activity.open(this, lotteryUrl, true, false, false);
            finish();
        } else {
            mSuccessLl.setVisibility(View.VISIBLE);
            mContentSv.setVisibility(View.GONE);
            mSubmitTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSuccessView() {
        // Clears the overlay's state and hides it so the content underneath is usable.
        mBaseView.setState(4);
        mBaseView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        mBaseView.setVisibility(View.VISIBLE);
        mBaseView.setState(1);
    }

    @Override
    public void showErrorView(String errorMsg) {
        // A failure before any data has loaded shows the error state with its retry button. A
        // failure after that, such as a failed submit, hides the overlay and keeps the filled-in
        // form. Both cases show the message as a toast.
        if (mData == null) {
            mBaseView.setVisibility(View.VISIBLE);
            mBaseView.setState(3);
        } else {
            mBaseView.setState(4);
            mBaseView.setVisibility(View.GONE);
        }
        ToastUtil.show(errorMsg);
    }

    @Override
    public void showEmptyView() {
        mBaseView.setState(2);
        mBaseView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the product header and order lines from the loaded review. An empty skuSpec picks the
     * shorter title format that has only the name and color.
     */
    private void refreshView(ReviewsEntity data) {
        mSubmitTv.setVisibility(View.VISIBLE);
        ImageLoader.get().loadImage(this, data.skuImageUrl, mProductIv);
        if (TextUtils.isEmpty(mData.skuSpec)) {
            mProductInfoTv.setText(String.format(getString(R.string.store_review_list_item_title_short),
                    data.productName, data.getColorName()));
        } else {
            mProductInfoTv.setText(String.format(getString(R.string.store_review_list_item_title), data.productName,
                    data.getColorName(), data.skuSpec));
        }

        mOrderNoTv.setText(String.format(getString(R.string.store_order_no_colon2), data.orderNo));
        mOrderOnTv.setText(String.format(getString(R.string.store_order_on_colon2), PriceFormatter.formatTime(data.orderTime)));
        // An order that already has a score shows the completed-status badge and hides the order
        // rating row; otherwise it is the other way round.
        mCommentedStatusfl.setVisibility(data.isOrderScored ? View.VISIBLE : View.GONE);
        mOrderRatingRl.setVisibility(data.isOrderScored ? View.GONE : View.VISIBLE);
    }

    /**
     * Grid adapter that picks a delegate per item by viewType: TYPE_ADD_ITEM for the "add" tile
     * and TYPE_IMAGE_ITEM for a picked image.
     */
    private class ImageGridAdapter extends MultiItemTypeAdapter<ImageItemEntity> {

        public static final int TYPE_ADD_ITEM = 1;
        public static final int TYPE_IMAGE_ITEM = 2;

        public ImageGridAdapter(Context context, List<ImageItemEntity> datas) {
            super(context, datas);
            addItemViewDelegate(new AddImageItemDelegate());
            addItemViewDelegate(new ImageItemDelegate());
        }
    }

    /**
     * Renders the "add" tile: the add-image drawable, no close button, and the upload hint.
     * Tapping it starts the permission request that leads to chooseImage.
     */
    private class AddImageItemDelegate implements ItemViewDelegate<ImageItemEntity> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_image_grid;
        }

        @Override
        public boolean isForViewType(ImageItemEntity item, int position) {
            return item.viewType == ImageGridAdapter.TYPE_ADD_ITEM;
        }

        @Override
        public void convert(ViewHolder holder, ImageItemEntity item, int position) {
            ImageLoader.get().loadResource(EditProductReviewActivity.this, R.drawable.store_ic_add_image, holder.getView(R.id.iv_cover));
            holder.setVisible(R.id.iv_close, false);
            holder.setVisible(R.id.tv_upload_hint, true);
            holder.setOnClickListener(R.id.iv_cover, new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    mPermissionHelper.requestPermission();
                }
            });
        }
    }

    /**
     * Renders one picked image with a close button, and opens a full-screen preview of all picked
     * images when tapped.
     */
    private class ImageItemDelegate implements ItemViewDelegate<ImageItemEntity> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.store_item_image_grid;
        }

        @Override
        public boolean isForViewType(ImageItemEntity item, int position) {
            return item.viewType == ImageGridAdapter.TYPE_IMAGE_ITEM;
        }

        @Override
        public void convert(ViewHolder holder, ImageItemEntity item, int position) {
            // From Android Q on, the image is read from its sandbox copy made by the picker's
            // sandbox file engine. Earlier versions use the original path.
            String url = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                    item.media.getSandboxPath() : item.media.getPath();
            ImageLoader.get().loadImage(EditProductReviewActivity.this, url, holder.getView(R.id.iv_cover));
            holder.setVisible(R.id.iv_close, true);
            holder.setVisible(R.id.tv_upload_hint, false);
            holder.setOnClickListener(R.id.iv_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the image from both lists so the grid and the upload stay in step.
                    // The "add" tile is appended again if the grid dropped below the cap without
                    // it; for example, removing one of nine images leaves eight entries and brings
                    // the tile back.
                    mImagePaths.remove(item.media);
                    mEntityList.remove(item);
                    if (mEntityList.size() < IMAGE_MAX_NUM && !mEntityList.contains(mAddItemEntity)) {
                        mEntityList.add(mEntityList.size(), mAddItemEntity);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            });

            holder.setOnClickListener(R.id.iv_cover, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Preview starts at this image's position in mImagePaths. Hiding the download
                    // option and returning false from the long-press handler leave the picker's
                    // own download handling off.
                    PictureSelector.create(EditProductReviewActivity.this)
                            .openPreview() //图片预览
                            .isHidePreviewDownload(true)
                            .setImageEngine(ImageEngineProvider.get())//使用图片加载引擎
                            .setLanguage(RegionHelper.get().isChina() ? 0 : 2)
                            .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                                @Override
                                public void onPreviewDelete(int position) {
                                }

                                @Override
                                public boolean onLongPressDownload(Context context, LocalMedia localMedia) {
                                    return false;
                                }
                            }).startActivityPreview(mImagePaths.indexOf(item.media), false, mImagePaths);
                }
            });
        }
    }

    /**
     * Grid item. media is set only for image items and stays null for the "add" tile.
     */
    private class ImageItemEntity {
        public int viewType;
        public LocalMedia media;

        public ImageItemEntity(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * Returns true when the three service scores are either all zero or all positive. Any mix of
     * zero and nonzero scores returns false.
     */
    private boolean allowCommentToContinue(int customerScore, int delivereyScore, int distributionScore) {
        if (customerScore == 0 && delivereyScore == 0 && distributionScore == 0) {
            return true;
        }
        return customerScore > 0 && delivereyScore > 0 && distributionScore > 0;
    }

    private void chooseImage() {
        // Opens the gallery for images only, without the camera tile, capped at IMAGE_MAX_NUM. The
        // current mImagePaths are passed in as the pre-selected set, so the result is the full new
        // selection, not an addition to it.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageEngineProvider.get())
                .isDisplayCamera(false)
                .setMaxSelectNum(IMAGE_MAX_NUM)
                .setImageSpanCount(4)
                .setCameraImageFormat(".jpeg")
                .setSelectedData(mImagePaths)
                .setLanguage(!RegionHelper.get().isChina() ? 2 : 0)//语言(英文和中文)
                .setSandboxFileEngine((context, srcPath, mineType, call) -> {
                    if (call != null) {
                        // Copies each picked file into the app sandbox and reports the source path
                        // together with the copy. On Android Q and later, display and upload read
                        // that copy.
                        call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                    }
                })
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // A null result is treated as an empty selection, which clears all images
                        // and leaves only the "add" tile.
                        if (result == null) {
                            result = new ArrayList<>();
                        }
                        // Replaces both lists with the new selection and rebuilds the grid entries
                        // in picker order. The "add" tile goes last only while fewer than
                        // IMAGE_MAX_NUM images are chosen.
                        mImagePaths.clear();
                        mImagePaths.addAll(result);
                        mEntityList.clear();
                        for (LocalMedia media : result) {
                            ImageItemEntity entity = new ImageItemEntity(ImageGridAdapter.TYPE_IMAGE_ITEM);
                            entity.media = media;
                            mEntityList.add(entity);
                        }
                        if (mEntityList.size() < IMAGE_MAX_NUM) {
                            mEntityList.add(mAddItemEntity);
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Returns an empty list for null or empty input. Otherwise it returns one path per media, in
     * the same order, using the sandbox path on Android Q and later and the original path before
     * that.
     */
    private List<String> getArrayImagePath(List<LocalMedia> list) {
        List<String> pathList = new ArrayList<>();
        if (list == null || list.size() == 0) {
            return pathList;
        }
        for (LocalMedia media : list) {
            String url = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                    media.getSandboxPath() : media.getPath();
            pathList.add(url);
        }
        return pathList;
    }

    /**
     * Created once and reused. Output goes to a compressorFiles folder under the external cache
     * directory, which is created if missing, at quality 75. The compressor is given to the
     * presenter in init.
     */
    private Compressor getCompressor() {
        if (mCompressor == null) {
            final String dir = AppContextHolder.getContext().getExternalCacheDir().getPath() + "/compressorFiles/";
            if (!FileUtils.isFileExists(dir)) {
                FileUtils.createDir(dir);
            }
            mCompressor = new Compressor(this)
                    .setQuality(75)
                    .setDestinationDirectoryPath(dir);
        }
        return mCompressor;
    }

    private void setCommentHint() {
        // Three leading spaces reserve room: the first character is replaced by the edit icon, the
        // next two stay as a gap, and the hint text starts at index 3.
        final SpannableString ss = new SpannableString("   " + getResources().getString(R.string.store_say_something));
        Drawable drawable = getResources().getDrawable(R.drawable.store_address_edit);
        // Sizes the icon to 20dp square; an ImageSpan draws nothing unless the drawable has
        // bounds.
        drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(com.lanmenix.base.R.dimen.dp_20),
                getResources().getDimensionPixelOffset(com.lanmenix.base.R.dimen.dp_20));
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colors only the hint text, from index 3 to the end, and leaves the icon and the gap
        // uncolored.
        ss.setSpan(new ColorTextSpan(ResourceUtils.getColor(ColorUtils.HINT_COLOR)),
                3, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mEditContent.setHint(ss);
    }

}
