/*
 * Opens the customer-service chat in the store's web page. getDataByFirst takes the chat URL from
 * the intent, or otherwise asks the presenter for the config of the page type;
 * refreshCustomerUserData then takes the URL from that config. Both routes go on to request user
 * info, and openH5 loads mChatUrl, adding the user parameters when the presenter reports a token.
 * mChatUrl is the state these steps share.
 */
package com.rm.store.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.rule.common.entity.TupleTwo;
import com.lanmenix.rule.common.mvp.BasePresenter;
import com.rm.store.R;
import com.rm.store.home.model.entity.CustomerConfigEntity;
import com.rm.store.user.model.entity.SdkUserEntity;
import com.rm.store.web.contract.EchatContract;
import com.rm.store.web.present.EchatPresent;

/**
 * The customer-service chat page. With a chat URL given it opens that page; otherwise it first
 * loads the chat config of its page type. The page gets the user's encrypted id and name.
 */
public class EchatActivty extends H5Activity implements EchatContract.View {
    private static final String EXTRA_PAGE_TYPE = "page_type";
    private static final String EXTRA_CHAT_URL = "chat_url";

    private EchatContract.Present mPresenter;
    /**
     * Set in getDataByFirst or in refreshCustomerUserData; openH5 does nothing while it is empty.
     */
    private String mChatUrl;

    public static void start(Activity activity, int pageType, String url) {
        if (activity == null) {
            return;
        }
        Intent intent = getIntentWithContent(pageType);
        // getIntentWithContent adds NEW_TASK for callers without an activity; a start from an
        // activity removes it, so the chat stays in the caller's task.
        intent.removeFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_CHAT_URL, url);
        activity.startActivity(intent);
    }

    public static Intent getIntentWithContent(int pageType) {
        Intent intent = new Intent(AppContextHolder.getContext(), EchatActivty.class);
        intent.putExtra(EXTRA_PAGE_TYPE, pageType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void init(android.os.Bundle savedInstanceState) {
        getLifecycle().addObserver(new EchatPresent(this));
    }

    @Override
    public void setPresenter(BasePresenter presenter) {
        mPresenter = (EchatContract.Present) presenter;
    }

    @Override
    public void getDataByFirst() {
        mChatUrl = getIntent().getStringExtra(EXTRA_CHAT_URL);
        if (TextUtils.isEmpty(mChatUrl)) {
            // A missing page type reads as 0.
            mPresenter.checkCustomerServiceConfig(getIntent().getIntExtra(EXTRA_PAGE_TYPE, 0));
        } else {
            mPresenter.getUserInfo();
        }
    }

    @Override
    public void refreshCustomerUserData(TupleTwo<CustomerConfigEntity, SdkUserEntity> customerConfigWithUserInfo) {
        // A null pair, a null config or an empty service URL all end at the unavailable message,
        // and no page is loaded.
        CustomerConfigEntity config = customerConfigWithUserInfo == null ? null : customerConfigWithUserInfo.getFirst();
        if (config == null || TextUtils.isEmpty(config.customerServiceUrl)) {
            TextView state = findViewById(R.id.tv_state);
            state.setText(R.string.store_customer_service_unavailable);
            state.setVisibility(View.VISIBLE);
            return;
        }
        mChatUrl = config.customerServiceUrl;
        mPresenter.getUserInfo();
    }

    @Override
    public void openH5(boolean hasToken, String userIdEncrypt, String userNameEncrypt) {
        if (TextUtils.isEmpty(mChatUrl)) {
            return;
        }
        Uri.Builder url = Uri.parse(mChatUrl).buildUpon();
        // Without a token the chat URL loads unchanged. With one, Uri.Builder appends an encoded
        // userId and userName, giving base?userId=X&userName=Y.
        if (hasToken) {
            url.appendQueryParameter("userId", userIdEncrypt).appendQueryParameter("userName", userNameEncrypt);
        }
        loadUrl(url.build().toString());
    }
}
