package com.platform.usercenter.observer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import com.platform.usercenter.ac.support.country.CountryHeader;
import com.platform.usercenter.ac.support.country.SelectCountryAreaCodeActivity;
import com.platform.usercenter.callback.Callback;
import com.platform.usercenter.data.Country;

/**
 * Opens the country picker for the fragment and hands the chosen country to the callback.
 * Built in the fragment's onCreate, so its launcher is registered in time.
 */
public class SelectCountryObserver implements LifecycleObserver {
    private final ActivityResultLauncher<Intent> mLauncher;

    public SelectCountryObserver(Fragment fragment, Callback<Country> callback) {
        mLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            if (result.getResultCode() != Activity.RESULT_OK || data == null) {
                return;
            }
            CountryHeader header = data.getParcelableExtra(SelectCountryAreaCodeActivity.KEY_EXTRA_SELECT_COUNTRYCODE);
            if (header != null) {
                callback.callback(new Country(header.name, header.mobilePrefix, header.language));
            }
        });
    }

    public void selectCountry(Context context) {
        mLauncher.launch(new Intent(context, SelectCountryAreaCodeActivity.class));
    }
}
