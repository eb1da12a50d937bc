/*
 * Shows a loading dialog while fetching server config for the jump-link key, then opens the market
 * screen with a stored URL. On success it dismisses the dialog. If the intent carries url_type, it
 * reads the last config URL stored for that type through CreditSpHelper and navigates to it, or
 * shows an error toast when none is stored. On failure it logs the code and message and shows the
 * message as a toast. The activity finishes in both cases.
 */
package com.platform.usercenter.credits.ui;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LiveData;

import com.coui.appcompat.dialog.COUIAlertDialogBuilder;
import com.platform.usercenter.credits.R;
import com.platform.usercenter.credits.core.base.CreditSimpleBaseActivity;
import com.platform.usercenter.credits.data.request.GetServerConfigRequest;
import com.platform.usercenter.mcbasic.mvvm.Resource;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.membersdk.visit.annotation.VisitPage;
import com.platform.usercenter.support.dialog.RotatingDialogHelper;
import com.veldatia.credits.CreditToastHelper;
import com.veldatia.credits.CreditLogBuilder;
import com.veldatia.credits.CreditNavigator;
import com.veldatia.credits.CreditRepository;
import com.veldatia.credits.CreditSdkInit;
import com.veldatia.credits.CreditSpHelper;

@VisitPage(ignore = true)
public class LoadingConfigUrlActivity extends CreditSimpleBaseActivity {

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    /**
     * Shown in requestConfigUrl and dismissed by the result observer or onDestroy.
     */
    public AlertDialog loadingDialog;

    /**
     * The region is initialized before the request so the repository call uses it. The observer
     * handles three states. Loading does nothing. Success with non-empty data navigates and
     * finishes. Any other status is a failure, as is success with empty data once loading ends.
     */
    public final void requestConfigUrl() {

        loadingDialog = new COUIAlertDialogBuilder(this, R.style.COUIAlertDialog_Rotating).show();
        RotatingDialogHelper.setRotatingDialog(loadingDialog, getString(R.string.credit_sdk_loading));

        CreditSdkInit.initRegion();
        GetServerConfigRequest getServerConfigRequest = new GetServerConfigRequest("sdk.pull.config.jumpLink");
        CreditRepository creditRepository = new CreditRepository();
        LiveData<Resource<String>> liveData = creditRepository.getServerConfig(getServerConfigRequest);
        liveData.observe(this, resource -> {
            if (Resource.isSuccessed(resource.status) && !TextUtils.isEmpty(resource.data)) {
                loadingDialog.dismiss();

                // Without url_type, a successful load just finishes without navigating.
                if (getIntent() != null && (!TextUtils.isEmpty(getIntent().getStringExtra("url_type")))) {
                    String urlType = getIntent().getStringExtra("url_type");
                    // The URL comes from CreditSpHelper keyed by url_type, not from resource.data.
                    String url = CreditSpHelper.getLastConfigUrl(urlType);
                    if (TextUtils.isEmpty(url)) {
                        // The toast shows a fixed error code, and the missing type is logged.
                        CreditToastHelper.showToast(LoadingConfigUrlActivity.this, getString(R.string.credit_sdk_error_tip, String.valueOf(660001)));
                        McLogUtil.e("LoadingConfigUrlActivity", "url is null, rulType:" + urlType);
                    } else {
                        Bundle bundle = new Bundle();
                        if (getIntent() != null && getIntent().getExtras() != null) {
                            Bundle bundlePassed = getIntent().getExtras();
                            bundle.putAll(bundlePassed);
                        }
                        // Put after the incoming extras, so the stored URL replaces any "url"
                        // passed in.
                        bundle.putString("url", url);
                        CreditNavigator.navigateToMarket(LoadingConfigUrlActivity.this, bundle);
                    }

                }

                // Finishes whether or not navigation happened.
                finish();
            } else if (!Resource.isLoading(resource.status)) {
                McLogUtil.e("UcCreditSdk", CreditLogBuilder.create("getConfigUrl:")
                        .append(resource.code)
                        .append(" ,")
                        .append(resource.message)
                        .toString());
                loadingDialog.dismiss();
                CreditToastHelper.showToast(LoadingConfigUrlActivity.this, resource.message);
                finish();
            }
        });
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestConfigUrl();

    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed if it is still showing, so it does not outlive the activity's
        // window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }
}
