/*
 * Loads the user's R-pass codes and lays them out for one adapter: a head row, the codes or an
 * empty row, then a foot row, each marked by adapterType. The adapter, created in init, also
 * routes taps. Share-channel taps go to the share helper for WeChat and Weibo and to a system
 * share chooser for other channels, and taps on usable codes open the product list. initViews
 * installs that adapter, so it needs init to have run first.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.rule.common.share.ShareParameter;
import com.rm.store.R;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.buy.view.ProductListActivity;
import com.rm.store.common.network.ApiUrlBuilder;
import com.rm.store.common.widget.recommend.entity.RecommendEntity;
import com.rm.store.user.model.data.MyCouponsRPassDataSource;
import com.rm.store.user.model.entity.MyRPassEntity;
import com.rm.store.user.view.adapter.MyRPassAdapter;
import com.rm.thirdcn.share.CnShareHelper;

import java.util.ArrayList;
import java.util.List;

import app.constants.ResultCallback;
import config.AppConfig;

/**
 * My R-passes: a head row (type a code), the user's codes (or the empty row) and the share
 * footer. "Use" on a code lists the products it applies to.
 */
public class MyRPassActivity extends StoreBaseActivity {
    /**
     * Holds head, code and foot rows together. The codes fit because they are RecommendEntity
     * subtypes with their own adapterType.
     */
    private final List<RecommendEntity> mEntities = new ArrayList<>();
    private MyRPassAdapter<RecommendEntity> mAdapter;
    private LoadBaseView mBaseView;
    /**
     * Set up in init with the app keys read from AppConfig, before any share tap.
     */
    private final CnShareHelper mShareHelper = new CnShareHelper();

    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, MyRPassActivity.class));
        }
    }

    public static Intent getIntentWithContent() {
        return new Intent(AppContextHolder.getContext(), MyRPassActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mShareHelper.initCN(AppConfig.getValue(this, "weibo_app_key"), AppConfig.getValue(this, "wechat_app_id"));
        mAdapter = new MyRPassAdapter<RecommendEntity>(this, mEntities) {
            @Override
            public void onChannelClick(int channel) {
                // WeChat (3) and Weibo (4) go through the share helper.
                if (channel == 3 || channel == 4) {
                    ShareParameter page = new ShareParameter();
                    page.title = getString(R.string.store_rpass_share_text);
                    // The shared link is the URL builder's base with an empty path.
                    page.url = ApiUrlBuilder.getInstance().buildUrl("");
                    // The helper gets 0 for channel 3 and 2 for channel 4.
                    mShareHelper.handleShareItemClick(channel == 3 ? 0 : 2, MyRPassActivity.this, page);
                    return;
                }
                // Other channels send the share text as plain text through the system chooser,
                // with no link.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, getString(R.string.store_rpass_share_text));
                startActivity(Intent.createChooser(send, getString(R.string.store_rpass_share)));
            }

            @Override
            public void onItemDetailClick(View view, MyRPassEntity entity) {
                // Only a code with status 0 opens the product list, keyed by the entity's code;
                // taps on codes with other statuses are ignored.
                if (entity.codeStatus == 0) {
                    ProductListActivity.start(MyRPassActivity.this, entity.realmeCode);
                }
            }
        };
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_my_rpass);
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mBaseView = findViewById(R.id.view_base);
        mBaseView.getErrorTryView().setOnClickListener(v -> getDataByFirst());
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void getDataByFirst() {
        mBaseView.showWithState(1);
        new MyCouponsRPassDataSource().getRPassList(new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                List<MyRPassEntity> codes = JsonUtils.fromJsonList(data.getStringData(), MyRPassEntity.class);
                mEntities.clear();
                // The head and foot rows are added on every success, so the list has at least
                // three rows: two codes give four rows, and no codes give head, empty and foot.
                mEntities.add(row(MyRPassAdapter.TYPE_HEAD));
                if (codes == null || codes.isEmpty()) {
                    mEntities.add(row(MyRPassAdapter.TYPE_EMPTY));
                } else {
                    for (MyRPassEntity code : codes) {
                        // Each code is tagged as an item row so the adapter picks its item layout.
                        code.adapterType = MyRPassAdapter.TYPE_ITEM;
                        mEntities.add(code);
                    }
                }
                mEntities.add(row(MyRPassAdapter.TYPE_FOOT));
                // State 4 is used even with no codes, since the empty row inside the list covers
                // that case.
                mBaseView.showWithState(4);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message) {
                mBaseView.showWithState(3);
                ToastUtil.showToast(message);
            }
        });
    }

    /**
     * Builds a placeholder row that carries nothing but its adapter type.
     */
    private static RecommendEntity row(int type) {
        RecommendEntity entity = new RecommendEntity();
        entity.adapterType = type;
        return entity;
    }
}
