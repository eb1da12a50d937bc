/*
 * Fills a form from an address passed in the intent, or from a blank one, and saves it either as a
 * new address or as the new address of an order. Entering six pin-code digits starts a lookup that
 * writes postCode, province and city into mAddress and redraws the region text. save checks the
 * fields and that lookup result. It then chooses the add call or the order call by whether an
 * order number came in. Subclasses switch the form by overriding isChinaForm.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.rm.store.R;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.data.AddAddressDataSource;
import com.rm.store.user.model.entity.AddressEntity;
import com.rm.store.user.model.entity.PinCodeAddress;

import java.util.HashMap;

import app.constants.ApiConstants;
import app.constants.ResultCallback;

/**
 * Adding an address, or changing the address of an order (India: the 6-digit pin code fills in
 * the city and state). Changing an order's address answers request 1115 with RESULT_OK.
 */
public class AddAddressActivity extends StoreBaseActivity {
    /**
     * Request code used by the modify starters here and in the China subclass.
     */
    public static final int REQUEST_MODIFY_ORDER_ADDRESS = 1115;
    protected final AddAddressDataSource mDataSource = new AddAddressDataSource();
    /**
     * Working copy of the address. init sets it, and the pin lookup writes the region fields into
     * it that save sends.
     */
    protected AddressEntity mAddress;
    /**
     * Empty or null means a new address; otherwise save changes this order's address.
     */
    protected String mOrderNo;
    private LoadBaseView mBaseView;
    private EditText mNameEt;
    private EditText mPhoneEt;
    private EditText mPinCodeEt;
    private EditText mAddress1Et;
    private EditText mAddress2Et;
    private TextView mRegionTv;

    public static void startModify(Activity activity, AddressEntity address, String orderNo) {
        if (activity != null) {
            activity.startActivityForResult(modifyIntent(activity, AddAddressActivity.class, address, orderNo), REQUEST_MODIFY_ORDER_ADDRESS);
        }
    }

    public static void startFromFragmentModify(Fragment fragment, AddressEntity address, String orderNo) {
        if (fragment != null && fragment.getActivity() != null) {
            fragment.startActivityForResult(modifyIntent(fragment.getActivity(), AddAddressActivity.class, address, orderNo),
                    REQUEST_MODIFY_ORDER_ADDRESS);
        }
    }

    /**
     * Shared by the China subclass, so both forms put the same extra keys that init reads back.
     */
    static Intent modifyIntent(Activity activity, Class<?> screen, AddressEntity address, String orderNo) {
        return new Intent(activity, screen).putExtra("address", address).putExtra("order_id", orderNo);
    }

    /**
     * The China form: the region comes with the address; there is no pin code.
     */
    protected boolean isChinaForm() {
        // Returning false keeps the pin-code and second-address fields, and the pin checks in
        // save.
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // With no extra, a blank address is used, so the form starts empty and later steps never
        // see a null mAddress.
        mAddress = (AddressEntity) getIntent().getSerializableExtra("address");
        if (mAddress == null) {
            mAddress = new AddressEntity();
        }
        mOrderNo = getIntent().getStringExtra("order_id");
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_add_address);
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mBaseView = findViewById(R.id.view_base);
        mNameEt = findViewById(R.id.et_name);
        mPhoneEt = findViewById(R.id.et_phone);
        mPinCodeEt = findViewById(R.id.et_pin_code);
        mAddress1Et = findViewById(R.id.et_address1);
        mAddress2Et = findViewById(R.id.et_address2);
        mRegionTv = findViewById(R.id.tv_region);
        // These reads rely on init having set mAddress.
        mNameEt.setText(mAddress.fullName);
        mPhoneEt.setText(mAddress.phoneNumber);
        mPinCodeEt.setText(mAddress.postCode);
        mAddress1Et.setText(mAddress.address1);
        mAddress2Et.setText(mAddress.address2);
        mPinCodeEt.setVisibility(isChinaForm() ? View.GONE : View.VISIBLE);
        mAddress2Et.setVisibility(isChinaForm() ? View.GONE : View.VISIBLE);
        showRegion();
        mPinCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a full six-character code that differs from the stored one is looked up.
                // Typing the fifth digit does nothing, and retyping the code already in mAddress
                // sends no request.
                if (s.length() == 6 && !s.toString().equals(mAddress.postCode)) {
                    checkPinCode(s.toString());
                }
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(v -> save());
    }

    private void showRegion() {
        StringBuilder region = new StringBuilder();
        // Joins the non-empty parts with single spaces: province "A", a null city and county "C"
        // give "A C".
        for (String part : new String[]{mAddress.provinceName, mAddress.cityName, mAddress.countyName, mAddress.townName}) {
            if (!TextUtils.isEmpty(part)) {
                region.append(region.length() > 0 ? " " : "").append(part);
            }
        }
        mRegionTv.setText(region);
    }

    private void checkPinCode(String pinCode) {
        mDataSource.getCityByPinCode(pinCode, new ResultCallback<PinCodeAddress>() {
            @Override
            public void onSuccess(PinCodeAddress data) {
                // postCode is set only here, on success, so save can tell whether the code in the
                // field was confirmed.
                mAddress.postCode = pinCode;
                mAddress.provinceId = data.provinceId;
                mAddress.provinceName = data.provinceName;
                mAddress.cityId = data.cityId;
                mAddress.cityName = data.cityName;
                showRegion();
            }

            @Override
            public void onError(String message) {
                // On failure mAddress keeps its old code, so save refuses while the field differs
                // from it.
                ToastUtil.showToast(message);
            }
        });
    }

    private void save() {
        // Name, phone and the first address line are required. Outside the China form a city id is
        // also needed, and the field's pin code must equal the last confirmed one, with a null
        // code counted as empty.
        if (TextUtils.isEmpty(mNameEt.getText()) || TextUtils.isEmpty(mPhoneEt.getText()) || TextUtils.isEmpty(mAddress1Et.getText())
                || (!isChinaForm() && (TextUtils.isEmpty(mAddress.cityId)
                || !mPinCodeEt.getText().toString().equals(mAddress.postCode == null ? "" : mAddress.postCode)))) {
            ToastUtil.showToast(getString(R.string.store_address_incomplete));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put(ApiConstants.KEY_FULL_NAME, mNameEt.getText().toString().trim());
        params.put(ApiConstants.KEY_PHONE_NUMBER, mPhoneEt.getText().toString().trim());
        params.put(ApiConstants.KEY_ADDRESS1, mAddress1Et.getText().toString().trim());
        // The second line is sent even in the China form, where its field is hidden but still
        // holds the text from the passed address.
        params.put(ApiConstants.KEY_ADDRESS2, mAddress2Et.getText().toString().trim());
        params.put(ApiConstants.KEY_POST_CODE, mAddress.postCode == null ? "" : mAddress.postCode);
        params.put(ApiConstants.KEY_PROVINCE_ID, mAddress.provinceId);
        params.put(ApiConstants.KEY_PROVINCE_NAME, mAddress.provinceName);
        params.put(ApiConstants.KEY_CITY_ID, mAddress.cityId);
        params.put(ApiConstants.KEY_CITY_NAME, mAddress.cityName);
        params.put(ApiConstants.KEY_COUNTY_ID, mAddress.countyId);
        params.put(ApiConstants.KEY_COUNTY_NAME, mAddress.countyName);
        params.put(ApiConstants.KEY_TOWN_ID, mAddress.townId);
        params.put(ApiConstants.KEY_TOWN_NAME, mAddress.townName);
        mBaseView.showWithState(1);
        ResultCallback<StoreResponseEntity> callback = new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                mBaseView.showWithState(4);
                // RESULT_OK lets the caller reload; the address book does so for its add request.
                setResult(RESULT_OK, new Intent());
                finish();
            }

            @Override
            public void onError(String message) {
                mBaseView.showWithState(4);
                ToastUtil.showToast(message);
            }
        };
        // An order number switches to the order call and is added under orderNo; the other fields
        // stay the same.
        if (TextUtils.isEmpty(mOrderNo)) {
            mDataSource.addAddress(params, callback);
        } else {
            params.put("orderNo", mOrderNo);
            mDataSource.modifyOrderAddress(params, callback);
        }
    }
}
