/*
 * Handles the pass-code screen. checkRPass runs locally on each change of input and sets the
 * underline state and whether the add button works. useRPass strips spaces, sends the code and
 * routes by the reply: a productId opens that product, and no productId opens a product list.
 */
package com.rm.store.user.present;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.network.JsonUtils;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.contract.RPassUseContract;
import com.rm.store.user.model.data.RPassUseDataSource;

import app.constants.ResultCallback;

/**
 * Checks an R-pass code as it is typed (letters and digits only) and, on "use now", asks the
 * server where it applies: to one product, or to a list of them.
 */
public class RPassUsePresent extends RPassUseContract.Present {

    public RPassUsePresent(RPassUseContract.View view) {
        super(view);
    }

    @Override
    protected void initModel() {
        mDataSource = new RPassUseDataSource();
    }

    @Override
    public void checkRPass(String realmeCode) {
        if (mView == null) {
            return;
        }
        if (TextUtils.isEmpty(realmeCode)) {
            // Edit line states are 0 for empty, 1 for valid and 2 for invalid; the add button is
            // enabled only when the state is 1.
            mView.refreshEditLineView(0);
            mView.refreshAddTvState(false);
            return;
        }
        // The whole string must match; e.g. "AB12" is valid, while "AB 12" is not because of the
        // space.
        boolean valid = realmeCode.matches("[A-Za-z0-9]+");
        mView.refreshEditLineView(valid ? 1 : 2);
        mView.refreshAddTvState(valid);
    }

    @Override
    public void useRPass(String realmeCode) {
        // A null code becomes empty and spaces are removed; the same stripped code is passed on to
        // the next screen.
        String code = realmeCode == null ? "" : realmeCode.replace(" ", "");
        mView.showLoadingView();
        mDataSource.useRPass(code, new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                if (mView == null) {
                    return;
                }
                mView.showSuccessView();
                JSONObject object = JsonUtils.fromJson(data.getStringData(), JSONObject.class);
                String productId = object == null ? null : object.getString("productId");
                if (TextUtils.isEmpty(productId)) {
                    // An unparsable reply also lands here, because a null object leaves productId
                    // empty.
                    mView.toProductListActivity(code);
                } else {
                    mView.toProductDetailActivity(productId, code);
                }
            }

            @Override
            public void onError(String message) {
                if (mView != null) {
                    mView.showErrorView(false, message);
                }
            }
        });
    }
}
