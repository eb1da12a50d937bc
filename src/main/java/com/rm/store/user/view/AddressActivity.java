/*
 * Lists the user's addresses in a recycler view and lets each be set as default or deleted,
 * reloading the whole list after either succeeds. mAddresses is the list the adapter draws, so
 * getDataByFirst refills it in place and notifies the adapter. Adding opens the China form or the
 * other form by region, and a RESULT_OK from it also triggers a reload.
 */
package com.rm.store.user.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.LoadBaseView;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.app.base.StoreBaseActivity;
import com.rm.store.app.entity.StoreResponseEntity;
import com.rm.store.user.model.data.AddressDataSource;
import com.rm.store.user.model.entity.AddressEntity;

import java.util.ArrayList;
import java.util.List;

import app.constants.ResultCallback;

/**
 * The address book: the user's addresses, each can be made the default or deleted; "Add" opens
 * the add-address form of the region.
 */
public class AddressActivity extends StoreBaseActivity {
    /**
     * This differs from the add form's modify request code, so only returns from this screen's Add
     * button cause a reload here.
     */
    private static final int REQUEST_ADD = 1116;
    private final AddressDataSource mDataSource = new AddressDataSource();
    /**
     * Shared with the adapter by reference; it is cleared and refilled, never replaced.
     */
    private final List<AddressEntity> mAddresses = new ArrayList<>();
    private CommonAdapter<AddressEntity> mAdapter;
    private LoadBaseView mBaseView;

    public static void startAddress(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AddressActivity.class));
        }
    }

    /**
     * Built on the application context, which needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     * CLEAR_TOP reuses an instance already on the stack.
     */
    public static Intent getIntentWithContent() {
        return new Intent(AppContextHolder.getContext(), AddressActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void init(Bundle savedInstanceState) {
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.store_activity_address);
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        mBaseView = findViewById(R.id.view_base);
        // The retry view repeats the first load.
        mBaseView.getErrorTryView().setOnClickListener(v -> getDataByFirst());
        mBaseView.setNoDataView(0, getString(R.string.store_address_empty));
        // The region decides which form opens; both answer with RESULT_OK after a save.
        findViewById(R.id.tv_add).setOnClickListener(v -> startActivityForResult(new Intent(this,
                RegionHelper.get().isChina() ? CNAddAddressActivity.class : AddAddressActivity.class), REQUEST_ADD));
        RecyclerView recyclerView = findViewById(R.id.rv_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new CommonAdapter<AddressEntity>(this, R.layout.store_item_address, mAddresses) {
            @Override
            protected void convert(ViewHolder holder, AddressEntity item, int position) {
                holder.setText(R.id.tv_name_value, item.fullName);
                holder.setText(R.id.tv_mobile_number_value, item.phoneNumber);
                holder.setText(R.id.tv_address_value, item.address1);
                holder.setVisible(R.id.tv_default, item.isDefault);
                // Each row's buttons act on that row's own entity.
                holder.setOnClickListener(R.id.tv_set_default, v -> setDefault(item));
                holder.setOnClickListener(R.id.tv_delete, v -> delete(item));
            }
        };
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void getDataByFirst() {
        mBaseView.showWithState(1);
        mDataSource.getAddressList(new ResultCallback<StoreResponseEntity>() {
            @Override
            public void onSuccess(StoreResponseEntity data) {
                List<AddressEntity> list = JsonUtils.fromJsonList(data.getStringData(), AddressEntity.class);
                // Clears before adding, so a reload never duplicates rows. A null parse leaves the
                // list empty and the view in state 2 instead of 4.
                mAddresses.clear();
                if (list != null) {
                    mAddresses.addAll(list);
                }
                mBaseView.showWithState(mAddresses.isEmpty() ? 2 : 4);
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
     * One callback serves both update and delete. Success reloads from the server rather than
     * editing the list locally; failure only shows the message.
     */
    private final ResultCallback<StoreResponseEntity> mReloadCallback = new ResultCallback<StoreResponseEntity>() {
        @Override
        public void onSuccess(StoreResponseEntity data) {
            getDataByFirst();
        }

        @Override
        public void onError(String message) {
            ToastUtil.showToast(message);
        }
    };

    private void setDefault(AddressEntity address) {
        // The flag is set on the entity before the update call, so the request carries it.
        address.isDefault = true;
        mDataSource.updateAddress(address, mReloadCallback);
    }

    private void delete(AddressEntity address) {
        mDataSource.deleteAddress(address.id, mReloadCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed add returns no RESULT_OK and leaves the list as it is.
        if (requestCode == REQUEST_ADD && resultCode == RESULT_OK) {
            getDataByFirst();
        }
    }
}
