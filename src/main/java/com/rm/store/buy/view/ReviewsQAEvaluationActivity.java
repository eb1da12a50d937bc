/*
 * Hosts three tabbed pages for one product, reviews, Q&A and evaluations, in a ViewPager under a
 * product header. startReviewsQA drops calls without a product id; init reads the extras, builds
 * the fragments in the fixed order reviews, Q&A, evaluations, and creates the pager adapter, which
 * initViews needs, so init must run first. The type extra picks the tab that is selected and
 * styled first, while currentType tracks the last tab whose selection was accepted, so a Q&A
 * selection blocked by the user-agreement dialog can be turned back. Tab selections are reported
 * to statistics through trackTab, and showProductHeader lets other code fill the product image and
 * title.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import android.widget.ImageView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.util.StatusBarUtil;
import com.lanmenix.base.widget.CommonBackBar;
import com.lanmenix.base.widget.VpAdapter;
import com.lanmenix.rspath.core.RsPathTracker;
import com.rm.store.R;
import com.rm.store.app.base.AppContext;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.common.other.RmStoreActivityStartHelper;
import com.rm.store.common.statistics.helper.RmStoreStatisticsHelper;
import com.rm.store.discover.view.ProductEvaluationFragment;
import com.rm.store.qa.view.QAListFragment;
import com.rm.store.qa.view.QAMyActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论，评测，问答Activity
 *
 */
public class ReviewsQAEvaluationActivity extends StoreBaseActivity {

  /**
   * These empty defaults are replaced in init by getStringExtra, which yields null for any missing
   * extra.
   */
  private String productId = "";
  private String reviewsType = "";
  private String skuId = "";
  private String productTitle = "";
  private String productImageUrl = "";

  private CommonBackBar backBar;
  private ImageView iconView;
  private TextView productNameView;
  private TextView qaBoardView;
  private TabLayout tabLayout;
  private ViewPager viewPager;

  /**
   * List order sets the tab positions: 0 reviews, 1 Q&A, 2 evaluations, matching the titles set in
   * initTab.
   */
  private final List<StoreBaseFragment> fragments = new ArrayList<>();
  private VpAdapter<StoreBaseFragment> pagerAdapter;

  /**
   * type is the tab asked for by the caller; currentType is the position of the last accepted tab
   * selection.
   */
  private int type;
  private int currentType;


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    StatusBarUtil.setTranslucent(this);
    StatusBarUtil.setLightMode(this);
  }

  /**
   * Does nothing when activity is null or productId is null or empty; type is the tab index to
   * open first.
   */
  public static void startReviewsQA(Activity activity, int type, String productId, String reviewsType,String skuId) {
    if (activity == null) {
      return;
    }
    if (TextUtils.isEmpty(productId)) {
      return;
    }
    Intent intent = new Intent(activity, ReviewsQAEvaluationActivity.class);
    intent.putExtra("type", type);
    intent.putExtra("product_id", productId);
    intent.putExtra("reviews_type", reviewsType);
    intent.putExtra("sku_id", skuId);
    activity.startActivity(intent);
  }

  @Override
  public void init(Bundle savedInstanceState) {
    // A missing type defaults to 0, the reviews tab.
    type = getIntent().getIntExtra("type", 0);
    currentType = 0;
    productId = getIntent().getStringExtra("product_id");
    reviewsType = getIntent().getStringExtra("reviews_type");
    skuId = getIntent().getStringExtra("sku_id");
    // Fragments are built before the adapter so it is created with all three pages.
    initFragment();
    pagerAdapter = new VpAdapter<>(getSupportFragmentManager(), fragments);
  }

  @Override
  public void initViews() {
    backBar = findViewById(R.id.view_bar);
    backBar.initStyle();
    backBar.setOnBackListener(v -> finish());
    iconView = findViewById(R.id.iv_icon);
    productNameView = findViewById(R.id.tv_product_name);
    iconView.setOnClickListener(v -> ProductDetailActivity.start(this, productId, ""));
    productNameView.setOnClickListener(v -> ProductDetailActivity.start(this, productId, ""));
    qaBoardView = findViewById(R.id.tv_qa_board);
    qaBoardView.setOnClickListener(v -> QAMyActivity.startActivity(this,0));
    qaBoardView.setVisibility(View.GONE);
    viewPager = findViewById(R.id.vp_content);
    viewPager.setAdapter(pagerAdapter);
    // A limit of 3 keeps all three pages alive while switching tabs.
    viewPager.setOffscreenPageLimit(3);
    initTab();
    // An out-of-range type is ignored and the pager stays on page 0; styleTab then bolds none of
    // the tabs.
    if(type>=0 && type<tabLayout.getTabCount()){
      viewPager.setCurrentItem(type);
    }
    // Only type 0 is tracked here: moving the pager to page 1 or 2 fires onTabSelected, which
    // tracks the tab, while page 0 is already selected and fires nothing.
    if(type==0){
      trackTab(0);
    }
  }

  @Override
  public boolean isDealEdgeTop() {
    return false;
  }

  @Override
  public boolean isDealEdgeBottom() {
    return true;
  }

  @Override
  public void setContentView() {
    setContentView(R.layout.store_activity_reviews_qa_evaluation);
  }

  public void showProductHeader(String imageUrl, String title) {
    this.productTitle = title;
    this.productImageUrl = imageUrl;
    productNameView.setText(title);
    ImageLoader.getInstance().load(this, productImageUrl, iconView);
  }

  private void initFragment() {
    fragments.add(createReviewsFragment());
    fragments.add(createQaFragment());
    fragments.add(createEvaluationFragment());
  }

  private void initTab() {
    tabLayout = findViewById(R.id.tl_tab_parent);
    // setupWithViewPager makes one tab per page, and each tab then gets a custom title view; the
    // tab listener only restyles tabs that have one.
    tabLayout.setupWithViewPager(viewPager);
    styleTab(tabLayout.getTabAt(0), getString(R.string.store_review), 0);
    styleTab(tabLayout.getTabAt(1), getString(R.string.store_qa_title), 1);
    styleTab(tabLayout.getTabAt(2), getString(R.string.store_blog_posts), 2);
    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null || tab.getCustomView() == null) {
          return;
        }
        trackTab(tab.getPosition());
        // On the Q&A tab, if the agreement dialog is shown the previous tab is selected again
        // after this callback returns, and currentType, styling and the board button are left
        // unchanged.
        if(tab.getPosition()==1){
          if(RmStoreActivityStartHelper.get().showUserAgreementAdditionalFunctionDialog(ReviewsQAEvaluationActivity.this)){
            tabLayout.post(()->reselectCurrentTab());
            return;
          }
        }
        TextView titleView = tab.getCustomView().findViewById(R.id.tv_title);
        titleView.setTextColor(getResources().getColor(com.lanmenix.base.R.color.black));
        titleView.getPaint().setFakeBoldText(true);
        // The Q&A board button is shown only while the Q&A tab is active.
        qaBoardView.setVisibility(tab.getPosition() == 1 ? View.VISIBLE : View.GONE);
        currentType = tab.getPosition();
      }

      private void reselectCurrentTab(){
        tabLayout.getTabAt(currentType).select();
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
        if (tab == null || tab.getCustomView() == null) {
          return;
        }
        TextView titleView = tab.getCustomView().findViewById(R.id.tv_title);
        titleView.setTextColor(getResources().getColor(R.color.store_color_333333));
        titleView.getPaint().setFakeBoldText(false);
      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  /**
   * A tab is styled bold black when its position equals the requested type, otherwise plain grey.
   */
  private void styleTab(TabLayout.Tab tab, String title, int position) {
    if (tab == null) {
      return;
    }
    tab.setCustomView(R.layout.store_view_common_tab_item);
    TextView titleView = tab.getCustomView().findViewById(R.id.tv_title);
    titleView.setText(title);
    if (position == type) {
      titleView.setTextColor(getResources().getColor(com.lanmenix.base.R.color.black));
      titleView.getPaint().setFakeBoldText(true);
    } else {
      titleView.setTextColor(getResources().getColor(R.color.store_color_333333));
      titleView.getPaint().setFakeBoldText(false);
    }
  }

  /**
   * Only the reviews page gets the reviews type and SKU id; the other two pages get just the
   * product id.
   */
  private ReviewsFragment createReviewsFragment() {
    ReviewsFragment fragment = new ReviewsFragment();
    Bundle bundle = new Bundle();
    bundle.putString("product_id", productId);
    bundle.putString("reviews_type", reviewsType);
    bundle.putString("sku_id", skuId);
    fragment.setArguments(bundle);
    return fragment;
  }

  private QAListFragment createQaFragment() {
    QAListFragment fragment = new QAListFragment();
    Bundle bundle = new Bundle();
    bundle.putString("product_id", productId);
    fragment.setArguments(bundle);
    return fragment;
  }

  private ProductEvaluationFragment createEvaluationFragment() {
    ProductEvaluationFragment fragment = new ProductEvaluationFragment();
    Bundle bundle = new Bundle();
    bundle.putString("product_id", productId);
    fragment.setArguments(bundle);
    return fragment;
  }

  private void trackTab(int position) {
    // The reported type is one-based, e.g. position 0 is sent as "1", along with the product id as
    // spu.
    HashMap<String, String> eventMap = RsPathTracker.getInstance()
            .buildClickEvent("empty", AppContext.getInstance().isLogin())
            .put("type", String.valueOf(position + 1))
            .put("spu",productId)
            .build();
    RmStoreStatisticsHelper.getInstance().onEvent("PDProductRQETabV2",
            "product_detail", eventMap);
  }

}
