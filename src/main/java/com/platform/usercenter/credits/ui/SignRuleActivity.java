/*
 * Shows the sign-in rule text, which the repository returns as HTML, under a loading/error view
 * that retries when tapped. onCreate builds the layout and sizes the scroll view to the column
 * grid. If a CTA prompt is needed, it shows that prompt first and waits for onCtaResult; otherwise
 * it starts tracking and loads at once. loadSignRule turns on the loading indicator and observes
 * the repository result into handleSignRuleResult. On success that method hides the error view and
 * renders the rules; on error it logs and shows a toast.
 */
package com.platform.usercenter.credits.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.platform.usercenter.credits.R;
import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.credits.UcCreditDispatcherManager;
import com.platform.usercenter.credits.core.base.CreditBaseActivity;
import com.platform.usercenter.credits.data.request.GetSignRuleRequest;
import com.platform.usercenter.mcbasic.mvvm.ApiResponse;
import com.platform.usercenter.mcbasic.mvvm.Resource;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.tools.ui.Views;
import com.platform.usercenter.membersdk.visit.UcVisitAgent;
import com.platform.usercenter.membersdk.visit.UcVisitConstant;
import com.platform.usercenter.membersdk.visit.annotation.VisitPage;
import com.platform.usercenter.support.widget.MwsLoadingErrorView;
import com.veldatia.credits.CreditLayoutUtil;
import com.veldatia.credits.CreditLogBuilder;
import com.veldatia.credits.CreditRepository;
import com.veldatia.credits.CreditSdkInit;
import com.veldatia.credits.CreditToastHelper;

/**
 * 签到规则页面
 */
@VisitPage(desc = "签到规则页", pid = "credit_sign_rule")
public class SignRuleActivity extends CreditBaseActivity {

    public static final int clickFlag = 0;

    public TextView ruleText;
    public MwsLoadingErrorView errorView;
    /**
     * Created in onCreate before any load, so loadSignRule can rely on it, ruleText and errorView
     * all being set.
     */
    public CreditRepository viewModel;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sign_rule);
        ViewGroup rootView = findViewById(R.id.scrollview);
        setupToolbarAndAppBar(rootView, rootView);
        viewModel = new CreditRepository();
        ViewCompat.setNestedScrollingEnabled(Views.findViewById(this, R.id.scrollview), true);
        toolbar.setTitle(getString(R.string.credit_sign_rules));
        ruleText = Views.findViewById(this, R.id.rule);
        errorView = Views.findViewById(this, R.id.error_view);
        // Tapping the error view sends the whole request again.
        errorView.setOnClickListener(v -> loadSignRule());

        View scrollView = Views.findViewById(this, R.id.scrollview);
        ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
        int columNum = CreditLayoutUtil.getColumnCount(this);
        int gutter = CreditLayoutUtil.getGutterWidth(this);
        int marginSide = CreditLayoutUtil.getMarginWidth(this);
        int realWidth = CreditLayoutUtil.getWindowWidth(this) - 2 * marginSide;
        int realColumnWidth = CreditLayoutUtil.getColumnWidth(this, columNum, gutter);
        // The width covers only the columns and the gutters between them, not the outer margins;
        // e.g. 4 columns of 100px with 16px gutters give 4*100 + 3*16 = 448px.
        lp.width = realColumnWidth * columNum + (columNum - 1) * gutter;
        scrollView.setLayoutParams(lp);

        // When getCtaStatus returns 0, the CTA view is shown and loading waits for its LiveData
        // result; any other value starts tracking and loads straight away.
        if (UcCreditDispatcherManager.getInstance().getCtaStatus(this) == 0) {
            UcCreditDispatcherManager.getInstance().showCtaView(this).observe(this, this::onCtaResult);
        } else {
            CreditSdkInit.initTrack();
            loadSignRule();
        }
    }

    private void onCtaResult(Integer state) {
        // A result of 0 closes the page without loading; any other value takes the same path as
        // the non-zero branch in onCreate.
        if (state == 0) {
            finish();
        } else {
            CreditSdkInit.initTrack();
            loadSignRule();
        }
    }

    public final void loadSignRule() {
        errorView.startLoading();
        String para = ServiceManager.getInstance().getFromPkgName();
        // The request carries the calling package name from ServiceManager and an empty second
        // argument.
        GetSignRuleRequest request = new GetSignRuleRequest(para, "");
        viewModel.getSignRule(request).observe(this, this::handleSignRuleResult);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // This runs after super, and marks the next page visit as reached by the back event.
        UcVisitAgent.getInstance().setNextFromEventId(UcVisitConstant.KEY_BACK_EVENT);
    }

    /**
     * Statuses that are neither success nor error are ignored, so the loading indicator keeps
     * running until a final status arrives.
     */
    private void handleSignRuleResult(Resource<String> result) {
        if (Resource.isSuccessed(result.status)) {
            errorView.endLoading();
            errorView.setVisibility(View.GONE);
            ruleText.setText(Html.fromHtml(result.data));
        } else if (Resource.isError(result.status)) {
            McLogUtil.w("UcCreditSdk", CreditLogBuilder.create("getSignRule error code:").append(result.code).append("  ").append(result.message).toString());
            // Passing the code lets the error view show a state that matches the failure.
            errorView.endLoading(result.code);
            // A network error shows the local connection-failed string; every other error shows
            // the result's message.
            if (result.code == ApiResponse.CODE_NETWORK_ERROR) {
                CreditToastHelper.showToast(SignRuleActivity.this, getString(R.string.credit_conncet_failed));
            }else {
                CreditToastHelper.showToast(SignRuleActivity.this, result.message);
            }
        }
    }

}
