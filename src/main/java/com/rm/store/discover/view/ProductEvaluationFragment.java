/*
 * Lists the posts the server returns for one product as plain text rows, and shows the empty text
 * when there are none or the request fails. init must read the product id, and initViews must find
 * the layout and the empty text, before getDataByFirst runs, because its callbacks use all three.
 */
package com.rm.store.discover.view;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lanmenix.base.network.NetworkClient;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseFragment;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.common.network.ApiUrlBuilder;

import java.util.HashMap;
import java.util.Map;

import app.constants.ApiConstants;
import app.constants.ResultCallback;
import response.ResponseParser;

/**
 * The blog posts about a product (arg product_id), one row each.
 */
public class ProductEvaluationFragment extends StoreBaseFragment {
    private String productId;
    private LinearLayout contentLayout;
    private TextView emptyText;

    @Override
    public int setContentView() {
        return R.layout.store_fragment_product_tab_list;
    }

    @Override
    public void init(Bundle bundle) {
        // A null bundle gives an empty id; a bundle without the key gives null, which is still put
        // in the request.
        productId = bundle == null ? "" : bundle.getString("product_id");
    }

    @Override
    public void initViews(View rootView) {
        contentLayout = rootView.findViewById(R.id.ll_content);
        emptyText = rootView.findViewById(R.id.tv_empty);
    }

    @Override
    public void getDataByFirst() {
        Map<String, String> params = new HashMap<>();
        params.put(ApiConstants.KEY_PRODUCT_ID, productId);
        // Requested from the tag threads path, with the product id as the only parameter.
        NetworkClient.getInstance().getWithParams(ApiUrlBuilder.getInstance().buildUrl(ApiConstants.TAG_THREADS_URL), params)
                .subscribe(value -> ResponseParser.handleResult(value, new ResultCallback<StoreResponseEntity>() {
                    @Override
                    public void onSuccess(StoreResponseEntity data) {
                        // The reply can arrive after the fragment has lost its context or view,
                        // and then nothing is drawn.
                        if (getContext() == null || getView() == null) {
                            return;
                        }
                        // The data is parsed as a JSON array, and a null result counts as zero
                        // posts.
                        JSONArray posts = JSON.parseArray(data.getStringData());
                        int count = posts == null ? 0 : posts.size();
                        for (int i = 0; i < count; i++) {
                            TextView row = new TextView(getContext());
                            // Each row shows the post's "subject" field.
                            row.setText(posts.getJSONObject(i).getString("subject"));
                            contentLayout.addView(row);
                        }
                        emptyText.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
                    }
                }), throwable -> emptyText.setVisibility(View.VISIBLE));
    }
}
