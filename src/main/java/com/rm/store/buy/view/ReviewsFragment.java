/*
 * Lists the reviews of one product as plain text rows, with a link to the hidden reviews at the
 * end. init reads the product and sku ids from the arguments, and initViews wires the
 * hidden-reviews link with them. getDataByFirst requests the reviews once and appends one row per
 * review. When the host is ReviewsQAEvaluationActivity, the first review also supplies the header
 * image and product name.
 */
package com.rm.store.buy.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.app.entity.StoreListDataEntity;
import com.rm.store.buy.model.entity.ReviewsEntity;
import com.rm.store.reviews.model.data.ReviewsModel;

import java.util.List;

import app.constants.StoreListCallback;

/**
 * The reviews of a product (args product_id, reviews_type, sku_id); its first review names the
 * product for the screen's header, and the hidden reviews open from the end of the list.
 */
public class ReviewsFragment extends StoreBaseFragment {
    private String productId;
    private String skuId;
    private LinearLayout contentLayout;
    private TextView emptyText;

    @Override
    public int setContentView() {
        return R.layout.store_fragment_product_tab_list;
    }

    @Override
    public void init(Bundle bundle) {
        // With no arguments both ids become empty strings. A bundle that lacks a key yields null
        // instead.
        productId = bundle == null ? "" : bundle.getString("product_id");
        skuId = bundle == null ? "" : bundle.getString("sku_id");
    }

    @Override
    public void initViews(View rootView) {
        contentLayout = rootView.findViewById(R.id.ll_content);
        emptyText = rootView.findViewById(R.id.tv_empty);
        TextView hiddenText = rootView.findViewById(R.id.tv_more);
        hiddenText.setText(R.string.store_hidden_reviews);
        hiddenText.setVisibility(View.VISIBLE);
        // The hidden-reviews activity is opened with the same product and sku ids.
        hiddenText.setOnClickListener(v -> ReviewsHiddenActivity.start(getActivity(), productId, skuId));
    }

    @Override
    public void getDataByFirst() {
        // The arguments after productId are passed as they stand.
        new ReviewsModel().requestReviewsList(productId, 1, false, 1, 20, new StoreListCallback<ReviewsEntity>() {
            @Override
            public void onSuccess(List<ReviewsEntity> data, StoreListDataEntity pageParams) {
                // The callback can arrive after the fragment is detached, and building rows needs
                // a context.
                if (getContext() == null) {
                    return;
                }
                // A null list counts as zero reviews, which shows the empty text.
                int count = data == null ? 0 : data.size();
                for (int i = 0; i < count; i++) {
                    TextView row = new TextView(getContext());
                    row.setText(getString(R.string.store_review_row_format, data.get(i).userName, data.get(i).content));
                    contentLayout.addView(row);
                }
                emptyText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                // The header is filled only when there is at least one review and the host
                // activity can show it.
                if (count > 0 && getActivity() instanceof ReviewsQAEvaluationActivity) {
                    ((ReviewsQAEvaluationActivity) getActivity()).showProductHeader(data.get(0).firstOverviewUrl, data.get(0).productName);
                }
            }

            @Override
            public void onFailed(String message) {
                // A failed request shows the empty text, even if rows were added before.
                emptyText.setVisibility(View.VISIBLE);
            }
        });
    }
}
