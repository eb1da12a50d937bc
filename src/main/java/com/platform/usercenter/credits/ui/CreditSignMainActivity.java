/*
 * Drives the daily sign-in page of the credits SDK: after a CTA check it builds a month calendar
 * grid, shows cached and then server sign-in info, and lets the user sign for today. Network
 * results arrive as observed Resource values from the view model's repository and are handled in
 * callbacks that update the score, status text, button and calendar, and write per-user caches
 * through CreditSpHelper keyed by the hashed user name. The fields userName, userIdHash,
 * mCurrentDate, signResult and nextRoundCredit are shared between these callbacks, so the daily
 * info must load before a sign can record its local state. A sign that needs a captcha re-enters
 * startSign through CaptchaHandler with captchaResult set, and each outcome is published to the
 * caller through setResult.
 */
package com.platform.usercenter.credits.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.COUIRecyclerView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coui.appcompat.button.COUIButton;
import com.coui.appcompat.button.j_2;
import com.coui.appcompat.darkmode.c_2;
import com.coui.appcompat.dialog.COUIAlertDialogBuilder;
import com.google.gson.Gson;
import com.platform.usercenter.credits.AccountCallBack;
import com.platform.usercenter.credits.R;
import com.platform.usercenter.credits.ServiceManager;
import com.platform.usercenter.credits.UcCreditDispatcherManager;
import com.platform.usercenter.credits.core.base.CreditBaseActivity;
import com.platform.usercenter.credits.data.request.GetDailySignInfoRequest;
import com.platform.usercenter.credits.data.request.GetFlipDialogRequest;
import com.platform.usercenter.credits.data.request.UserSignRequest;
import com.platform.usercenter.credits.data.response.GetDailySignInfoData;
import com.platform.usercenter.credits.data.response.GetFlipDialogData;
import com.platform.usercenter.credits.data.response.LinkDataCredit;
import com.platform.usercenter.credits.data.response.UserSignData;
import com.platform.usercenter.credits.widget.CustomGridView;
import com.platform.usercenter.credits.widget.HeadZoomScrollView;
import com.platform.usercenter.mcbasic.mvvm.Resource;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.algorithm.MD5Util;
import com.platform.usercenter.tools.datastructure.Lists;
import com.platform.usercenter.mctools.handler.WeakHandler;
import com.platform.usercenter.mctools.handler.WeakHandlerHelper;
import com.platform.usercenter.mctools.json.JsonUtil;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.net.NetInfoHelper;
import com.platform.usercenter.mctools.storage.McSPreferenceCommonHelper;
import com.platform.usercenter.mctools.thread.BackgroundExecutor;
import com.platform.usercenter.mctools.ui.CustomToast;
import com.platform.usercenter.member.captcha.CaptchaPageResponse;
import com.platform.usercenter.member.captcha.UCVerifyCaptcha;
import com.platform.usercenter.membersdk.visit.annotation.VisitPage;
import com.platform.usercenter.mws.util.UwsTranslucentBarUtil;
import com.platform.usercenter.newcommon.router.LinkInfo;
import com.platform.usercenter.newcommon.router.LinkInfoHelp;
import com.platform.usercenter.proxy.entity.LinkDataAccount;
import com.platform.usercenter.support.widget.MwsLoadingErrorView;
import com.veldatia.credits.CalendarGridAdapter;
import com.veldatia.credits.CreditAccountHelper;
import com.veldatia.credits.CreditLogBuilder;
import com.veldatia.credits.CreditSdkInit;
import com.veldatia.credits.CreditSignScrollListener;
import com.veldatia.credits.CreditSignViewModel;
import com.veldatia.credits.CreditSpHelper;
import com.veldatia.credits.CreditStatistics;
import com.veldatia.credits.CreditToastHelper;
import com.veldatia.credits.DismissClickListener;
import com.veldatia.credits.FabLayoutUtil;
import com.veldatia.credits.GridAdapter;
import com.veldatia.credits.LoadingCancelListener;
import com.veldatia.credits.SignAnimationListener;
import theme.ThemeColorResolver;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 签到首页.
 */
@VisitPage(desc = "sdk签到页", pid = "credit_sdk_sign_page")
public class CreditSignMainActivity extends CreditBaseActivity implements View.OnClickListener {
    private static final String TAG = "UcCreditSdk";
    public COUIButton mSignBtn;

    /**
     * Cells for the calendar grid in order: the weekday header cells, blank cells before the 1st,
     * then one cell per day; rebuilt in place by buildCalendar and handed to calendarAdapter.
     */
    public ArrayList<CalendarDay> dayList = new ArrayList<>();
    /**
     * Day of month of the date last passed to buildCalendar, or of the device clock when none was
     * given.
     */
    public int currentDay;
    public CalendarGridAdapter calendarAdapter;
    public COUIRecyclerView mRecyclerView;

    public TextView addScoreAnimView;
    public AlertDialog loadingDialog;
    /**
     * Credit amount from the last daily info; setSignResult reports it as SIGN_CREDIT whenever the
     * result is not 0.
     */
    public int nextRoundCredit = 0;
    /**
     * Written only through setSignResult, so the activity result always matches this field.
     */
    public int signResult = 0;//是否已签到, 0:未签到，1:成功签到， 2:已签过
    public String userName = "";
    /**
     * Hex MD5 of userName, used as the key for the per-user caches in CreditSpHelper; stays empty
     * until an account or a re-sign-in supplies a user name.
     */
    public String userIdHash = "";
    /**
     * Captcha answer sent with the next sign request; set by CaptchaHandler and cleared after
     * every sign response.
     */
    public String captchaResult = null;
    /**
     * Page date in milliseconds captured when a sign starts; 0 when no daily info has loaded yet,
     * which makes onUserSignResult skip the local cache update.
     */
    public long lastSignTime = 0;

    public HeadZoomScrollView mContentScrollView;
    public TextView currentMonthView;
    public MwsLoadingErrorView loadingErrorView;
    public MenuItem historyMenuItem;

    /**
     * Server date of the page, taken from the last daily info; null until that arrives, in which
     * case requests send 0 as the day.
     */
    public Date mCurrentDate;
    public TextView signStatusTipsView, signStatusView;


    public TextView creditScoreTextView;
    public TextView creditScoreView;

    /**
     * Set once a valid flip dialog payload has been handled, after which loadFlipDialog returns
     * without asking the server again for this activity instance.
     */
    public boolean flipDialogShown = false;
    /**
     * Set when the region reminder is shown; while true, onAccountLoaded does not request the flip
     * dialog, so it is not requested on top of the reminder.
     */
    public boolean regionChanged = false;
    public CreditSignViewModel viewModel;
    public CustomGridView signGuideGrid;
    public TextView moreRewardView;

    /**
     * Passed to the captcha screen in onUserSignResult; results come back through CaptchaHandler
     * with this activity as the target.
     */
    public WeakHandler<CreditSignMainActivity> captchaHandler = WeakHandlerHelper.getWeakHandler(this, new CaptchaHandler());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        useTranslucentBar = true;
        super.onCreate(savedInstanceState);

        // Runs before the layout is set and before any page data is requested, so regionChanged is
        // settled by the time onAccountLoaded reads it.
        checkRegionChange();

        viewModel = ViewModelProviders.of(this).get(CreditSignViewModel.class);

        McLogUtil.i("credit2.5.2.0", "CreditSignMainActivity onCreate");
        setContentView(R.layout.credits_activity_credits_sign);

        mSignBtn = (COUIButton) findViewById(R.id.activity_credit_main_sign_btn);
        new j_2(mSignBtn, 0);
        mSignBtn.setOnClickListener(this);
        mSignBtn.setDrawableColor(ThemeColorResolver.getAttrColor(this, R.attr.couiColorPrimary));
        signStatusTipsView = (TextView) findViewById(R.id.credits_sign_status_tips);
        signStatusView = (TextView) findViewById(R.id.credits_sign_status);
        currentMonthView = (TextView) findViewById(R.id.activity_credit_main_current_month);

        mContentScrollView = (HeadZoomScrollView) findViewById(R.id.activity_credit_main_content);
        creditScoreView = (TextView) findViewById(R.id.credits_score);
        creditScoreTextView = (TextView) findViewById(R.id.credits_score_text);
        addScoreAnimView = (TextView) findViewById(R.id.credites_add_anim);
        signGuideGrid = (CustomGridView) findViewById(R.id.credits_sign_guide);
        moreRewardView = (TextView) findViewById(R.id.credit_more_reward);

        // One loading dialog serves both the info load and the sign request; doSign changes its
        // title, and cancelling it goes to LoadingCancelListener.
        loadingDialog = new COUIAlertDialogBuilder(this, R.style.COUIAlertDialog_Rotating).create();
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setTitle(R.string.credit_sdk_loading);
        loadingDialog.setOnCancelListener(new LoadingCancelListener(this));


        ImageView imageHeader = (ImageView) findViewById(R.id.image_header);
        mContentScrollView.setZoomView(imageHeader);
        int fabSize = FabLayoutUtil.getFabSize(this);
        int fabMinMargin = FabLayoutUtil.getFabMinMargin(this);
        int columNum = FabLayoutUtil.getColumnCount(this);
        // Padding per side is one fab size plus the min and extra margins times the column count;
        // for example size 56, min margin 16, extra 8 and 2 columns give 56 + (16 + 8) * 2 = 104.
        int fabTotalMargin = (fabMinMargin + FabLayoutUtil.getExtraMargin(this, fabSize, fabMinMargin)) * columNum;

        mContentScrollView.setPadding(fabSize + fabTotalMargin, 0, fabSize + fabTotalMargin, 0);
        mContentScrollView.setOnScrollListener(new CreditSignScrollListener(this));
        RelativeLayout container = (RelativeLayout) findViewById(R.id.container);
        setupToolbarAndAppBar(container, container);
        toolbar.setTitle(this.getString(R.string.credit_signin_label));
        toolbar.setTitleTextColor(Color.WHITE);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.credits_actionbar_back_white);
        loadingErrorView = (MwsLoadingErrorView) findViewById(R.id.credits_error_loading_view);
        toolbar.getNavigationIcon().setTint(ContextCompat.getColor(this, android.R.color.white));

        // With a CTA status of 0 the CTA view is shown first and handleCtaResult decides between
        // closing and loading; any other status loads the page at once.
        if (UcCreditDispatcherManager.getInstance().getCtaStatus(this) == 0) {
            UcCreditDispatcherManager.getInstance().showCtaView(this).observe(this, result -> CreditSignMainActivity.this.handleCtaResult(result));
        } else {
            reloadPage();
        }
    }

    /**
     * A CTA result of 0 finishes the activity; any other value loads the page.
     */
    private void handleCtaResult(Integer result) {
        if (result == 0) {
            this.finish();
        } else {
            reloadPage();
        }
    }

    /**
     * Initialises tracking, builds the page through setupViews and sends one page-view statistics
     * event tagged with this app's package name.
     */
    public final void reloadPage() {
        CreditSdkInit.initTrack();
        setupViews();
        HashMap<String, String> map = new HashMap<>();
        map.put("reqpkg", this.getPackageName());
        UcCreditDispatcherManager.getInstance().onStatistics("127900", "credits_sdk_statistics", "53101", map);
    }

    /**
     * Compares the region stored on the last visit with the current business region. The first
     * visit only stores it; a different region shows a reminder whose button saves the new region,
     * so until the reminder is acknowledged it appears again on each entry.
     */
    public final void checkRegionChange() {
        String cachedRegion = McSPreferenceCommonHelper.getString(McBaseApp.getContext(), "key_last_selected_region", "");
        String currRegion = ServiceManager.getInstance().getBuzRegion();
        if (TextUtils.isEmpty(cachedRegion)) {
            McSPreferenceCommonHelper.setString(McBaseApp.getContext(), "key_last_selected_region", currRegion);
        } else {
            if (!TextUtils.equals(cachedRegion, currRegion)) {
                McLogUtil.i("UcCreditSdk", "cachedRegion:" + cachedRegion + "currRegion:" + currRegion);
                CreditSignMainActivity context = this;
                Dialog dialog = new COUIAlertDialogBuilder(this)
                        .setTitle(R.string.credit_changed_reminder)
                        .setMessage(R.string.credit_changed_reminder_msg)
                        .setPositiveButton(R.string.credit_get_it, (dialogInterface, i) -> context.saveRegionChoice(currRegion, dialogInterface, i))
                        .create();
                // The reminder is shown, and regionChanged set, only when the activity is not
                // finishing and isActivityCreated is true; otherwise nothing is shown this time
                // and the stored region stays unchanged.
                if (!context.isFinishing() && isActivityCreated) {
                    regionChanged = true;
                    dialog.show();
                }
            }
        }
    }

    /**
     * The new region replaces the cached one only here, after the reminder's button is pressed.
     */
    private void saveRegionChoice(String currRegion, DialogInterface dialog, int which) {
        dialog.dismiss();
        McSPreferenceCommonHelper.setString(McBaseApp.getContext(), "key_last_selected_region", currRegion);
        McLogUtil.i("UcCreditSdk", "save RegionChanged:" + currRegion);
    }

    @Override
    public final void onInsetsApplied() {
        UwsTranslucentBarUtil.setStatusBarTextColor(getWindow(), false);
    }

    /**
     * Switches the app bar, toolbar and status bar colors once the header is almost scrolled away.
     */
    public static void updateToolbarByScroll(CreditSignMainActivity activity, float scrollRatio) {
        Window window = activity.getWindow();
        // Above 0.9 the bar takes the card background and, unless c_2.b returns true, the status
        // bar, icons and title turn dark; otherwise the icons and title stay white. At 0.9 or
        // below everything reverts to white on a transparent bar.
        if (scrollRatio > 0.9) {
            activity.appBarLayout.setBackgroundColor(ThemeColorResolver.getAttrColor(activity, R.attr.couiColorBackgroundWithCard));
            if (!c_2.b(activity)) {
                UwsTranslucentBarUtil.toStatusbarDark(window);
                activity.toolbar.getNavigationIcon().setTint(Color.BLACK);
                activity.toolbar.setTitleTextColor(Color.BLACK);
                MenuItem historyMenuItem = activity.historyMenuItem;
                // historyMenuItem is null until onCreateOptionsMenu runs, so scrolls before that
                // only recolour the toolbar.
                if (historyMenuItem != null && historyMenuItem.getIcon() != null) {
                    activity.historyMenuItem.getIcon().setTint(Color.BLACK);
                }
            }
        } else {
            activity.appBarLayout.setBackgroundColor(Color.TRANSPARENT);
            activity.toolbar.getNavigationIcon().setTint(Color.WHITE);
            activity.toolbar.setTitleTextColor(Color.WHITE);
            MenuItem historyMenuItem = activity.historyMenuItem;
            if (historyMenuItem != null && historyMenuItem.getIcon() != null) {
                activity.historyMenuItem.getIcon().setTint(Color.WHITE);
            }
            UwsTranslucentBarUtil.toStatusbarLight(window);
        }
    }

    /**
     * Resets the reported result to 0, lays out the device's current month with no signed days,
     * then fills the header from the account when logged in or from guest placeholders and the
     * cached rule guide otherwise.
     */
    public final void setupViews() {
        setSignResult(0);
        GetDailySignInfoData dailySignRuleData = null;
        buildCalendar((Date) null, null);
        mRecyclerView = (COUIRecyclerView) findViewById(R.id.activity_credit_main_calendar);
        // Seven columns, one per day of the week, so the blank leading cells put the 1st under its
        // weekday.
        LinearLayoutManager layoutManager = new GridLayoutManager(this, 7);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        calendarAdapter = new CalendarGridAdapter(this, dayList, currentDay);
        mRecyclerView.setAdapter(calendarAdapter);
        mRecyclerView.setOverScrollEnable(false);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Posted so the scroll to the top runs after layout, once the content height is known.
        mContentScrollView.post(new Runnable() {
            @Override
            public void run() {
                mContentScrollView.fullScroll(View.FOCUS_UP);
            }
        });

        if (CreditAccountHelper.isLogin(this)) {
            CreditSignMainActivity context = this;
            // The account arrives through a callback; onAccountLoaded sets userName and the hash
            // before reading the per-user cache.
            CreditAccountHelper.getAccountEntity(this, accountEntity -> context.onAccountLoaded(accountEntity));
        } else {
            creditScoreView.setText("--");
            // Guests see -- as the balance with the singular unit form.
            creditScoreTextView.setText(getResources().getQuantityString(R.plurals.credit_balance_uint, 1, 1));
            signStatusView.setText(null);
            signStatusTipsView.setText(R.string.credit_sign_tips_unlogin);
            findViewById(R.id.credits_signed_img).setVisibility(View.VISIBLE);

            // Guests see the rule guide from the last daily info cached under this key, if any.
            String memoryCache = McSPreferenceCommonHelper.getString(McBaseApp.getContext(), "key_memory_sign_ingo_guide", "");
            if (!TextUtils.isEmpty(memoryCache)) {
                dailySignRuleData = new Gson().fromJson(memoryCache, GetDailySignInfoData.class);
            }
            if (dailySignRuleData != null) {
                showSignRules(dailySignRuleData);
            }
        }

        // Runs for guests too; it shows nothing and requests nothing when no token is available.
        requestSignInfo();
    }

    /**
     * Hides the description when signDesc is empty and the rule grid when ruleList is null or
     * empty; otherwise the grid gets one column per rule, so three rules fill one row of three.
     */
    public final void showSignRules(GetDailySignInfoData dailySignRuleData) {
        if (dailySignRuleData == null) {
            return;
        }
        if (TextUtils.isEmpty(dailySignRuleData.signDesc)) {
            moreRewardView.setVisibility(View.GONE);
        } else {
            moreRewardView.setVisibility(View.VISIBLE);
            moreRewardView.setText(dailySignRuleData.signDesc);
        }
        List<GetDailySignInfoData.RuleEntity> rules = dailySignRuleData.ruleList;
        if (Lists.isNullOrEmpty(rules)) {
            signGuideGrid.setVisibility(View.GONE);
            //没有数据就直接隐藏
        } else {
            signGuideGrid.setVisibility(View.VISIBLE);
            signGuideGrid.setNumColumns(rules.size());
            GridAdapter adapter = new GridAdapter(rules);
            signGuideGrid.setAdapter(adapter);
        }

    }

    @Override
    public void onClick(View v) {
        // With no network any click only shows the no-network toast, recorded through
        // CreditToastHelper; with network only the sign button starts a sign.
        if (NetInfoHelper.isConnectNet(this)) {
            if (v.getId() == R.id.activity_credit_main_sign_btn) {
                startSign();
            }
        } else {
            CustomToast.showToast(CreditSignMainActivity.this, R.string.credit_none_net);
            CreditToastHelper.recordToast("strid:" + R.string.credit_none_net);
            McLogUtil.w(TAG, "CreditSignMainActivity onClick not ConnectNet");
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.credits_menu_credits_sign, menu);
        // Kept so updateToolbarByScroll can recolour it and the error path for code 20003 can hide
        // it.
        historyMenuItem = menu.findItem(R.id.credits_history_menu);
        if (historyMenuItem != null && historyMenuItem.getIcon() != null) {
            historyMenuItem.getIcon().setTint(ContextCompat.getColor(this, android.R.color.white));
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Both handled items return false after acting; any other item goes to the superclass.
        if (R.id.credits_history_menu == id) {
            Intent intent = new Intent(this, SignRuleActivity.class);
            startActivity(intent);
            return false;
        } else if (android.R.id.home == id) {
            finish();
            return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("HandlerLeak")
    public final void startSign() {
        // Sign directly with the logged-in token, otherwise ask for a re-signin first.
        if (CreditAccountHelper.isLogin(this)) {
            // A null token becomes an empty string so one emptiness check covers both; an empty
            // token or a logged-out user falls through to re-sign-in, whose callback reloads the
            // info instead of signing.
            String userToken = CreditAccountHelper.getToken(this);
            if (userToken == null) {
                userToken = "";
            }
            if (!TextUtils.isEmpty(userToken)) {
                doSign(userToken);
                return;
            }
        }
        CreditSignMainActivity context = this;
        CreditAccountHelper.reSignIn(this, reSigninInfo -> context.onSigninInfoUpdated(reSigninInfo));
    }

    @Override
    public final void onDestroy() {
        // Dismissed before super.onDestroy so a showing dialog is not left attached to a destroyed
        // window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Shows the loading dialog and requests the daily info only when connected and a token exists;
     * with no token it does nothing, and offline it shows a plain toast instead.
     */
    public final void requestSignInfo() {
        if (NetInfoHelper.isConnectNet(this)) {
            String userToken = CreditAccountHelper.getToken(this);
            if (userToken == null) {
                userToken = "";
            }
            if (!TextUtils.isEmpty(userToken)) {

                if (!isFinishing()) {
                    loadingDialog.show();
                }
                /** 请求签到信息 */
                loadDailySignInfo();
            }
        } else {
            Toast.makeText(this, R.string.credit_none_net, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * SIGN_RESULT is the given value and SIGN_CREDIT is 0 for result 0 or nextRoundCredit
     * otherwise, so a caller sees 1 and 5 after a sign when nextRoundCredit is 5. Each call
     * replaces the previous activity result.
     */
    public final void setSignResult(int result) {
        signResult = result;
        Intent data = new Intent();
        data.putExtra("SIGN_RESULT", signResult);
        if (result == 0) {
            data.putExtra("SIGN_CREDIT", 0);
        } else {
            data.putExtra("SIGN_CREDIT", nextRoundCredit);
        }
        setResult(RESULT_OK, data);
    }

    /**
     * Callback of the re-sign-in started by startSign: a non-empty auth token refreshes the user
     * name and hash, reloads the daily info and asks for the flip dialog; the user still has to
     * tap sign again.
     */
    private void onSigninInfoUpdated(AccountCallBack.ReSigninInfo reSigninInfo) {
        if (reSigninInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(reSigninInfo.authToken)) {
            userName = reSigninInfo.userName;
            // A null name keeps the previous hash, so caches stay keyed to the earlier user name.
            if (userName != null) {
                userIdHash = MD5Util.md5Hex(userName);
            }
            requestSignInfo();
            loadFlipDialog();
        }
    }


    /**
     * Shows any cached daily info for the user before the network result arrives; without a name
     * the hash stays as it was, empty on first load, and the cache lookup uses that.
     */
    private void onAccountLoaded(AccountCallBack.AccountEntity account) {
        if (account != null && !TextUtils.isEmpty(account.userName)) {
            userName = account.userName;
            userIdHash = MD5Util.md5Hex(userName);
        }
        GetDailySignInfoData cached = CreditSpHelper.getDailySignInfo(userIdHash);
        if (cached != null) {
            showSignData(cached);
        }
        if (!regionChanged) {
            loadFlipDialog();
        }
    }

    /**
     * Requests the popup for the sign page; after a valid payload flipDialogShown blocks further
     * requests, while an invalid payload leaves it false so a later call asks again.
     */
    public final void loadFlipDialog() {
        if (flipDialogShown) {
            return;
        }
        GetFlipDialogRequest request = new GetFlipDialogRequest("CREDITS_SIGN_PAGE");
        viewModel.repository.getFlipDialogData(request).observe(CreditSignMainActivity.this, resource -> onFlipDialogResult(resource));
    }

    /**
     * Sends the page date, 0 before any info has loaded, and the user name; onDailySignInfoResult
     * handles the result.
     */
    public final void loadDailySignInfo() {
        long daySelected = mCurrentDate != null ? mCurrentDate.getTime() : 0L;
        GetDailySignInfoRequest request = new GetDailySignInfoRequest(daySelected, userName);
        viewModel.repository.getDailySignInfoData(request)
                .observe(CreditSignMainActivity.this, resource -> onDailySignInfoResult(resource));
    }

    /**
     * On success the info is cached under the user hash, with today's sign recorded when
     * todayStatus is 1, only when a user name is known, and is then shown. The loading dialog is
     * dismissed after every delivered status, whichever branch ran.
     */
    private void onDailySignInfoResult(Resource<GetDailySignInfoData> resource) {
        if (Resource.isSuccessed(resource.status)) {
            GetDailySignInfoData signInfo = resource.data;
            //有账号保存签到数据
            String memoryCache = new Gson().toJson(resource.data);
            if (!TextUtils.isEmpty(userName) && signInfo != null) {
                //保存成功签到状态
                if (signInfo.todayStatus == 1) {
                    CreditSpHelper.recordCreditStatus(Long.valueOf(signInfo.currentTime), userIdHash);
                }
                CreditSpHelper.saveDailySignInfo(memoryCache, userIdHash, signInfo.currentTime);
            }
            showSignData(resource.data);
        } else if (Resource.isError(resource.status)) {
            McLogUtil.w(TAG, CreditLogBuilder.create("getDailySignInfoData: error code:")
                    .append(resource.code).append("  ").append(resource.message).toString());
            // Code 20003 swaps the page for the empty-content view with the server message, hides
            // the scroll content and the history item, and turns the toolbar black; other errors
            // toast their message if it is non-empty.
            if (resource.code == 20003) {
                toolbar.setTitleTextColor(Color.BLACK);
                toolbar.getNavigationIcon().setTint(Color.BLACK);
                loadingErrorView.endLoading(MwsLoadingErrorView.AnimaType.CONTENT_NO, resource.message);
                mContentScrollView.setVisibility(View.GONE);
                if (historyMenuItem != null) {
                    historyMenuItem.setVisible(false);
                }
            } else if (!TextUtils.isEmpty(resource.message)) {
                CustomToast.showToast(CreditSignMainActivity.this, resource.message);
            }
        }
        loadingDialog.dismiss();
    }

    /**
     * The payload is re-serialised to JSON and parsed as GetFlipDialogData; without ssoid or id it
     * is logged and reported and nothing else happens. A valid one sets flipDialogShown, lets
     * CreditSpHelper decide from its frequency and time window fields whether to show it now, and
     * prunes expired records. Any exception on this path is only logged.
     */
    private void onFlipDialogResult(Resource<?> resource) {
        if (Resource.isSuccessed(resource.status)) {
            try {
                String dialogDataJson = JsonUtil.toJson(resource.data);
                GetFlipDialogData flipDialogData = JsonUtil.stringToClass(dialogDataJson, GetFlipDialogData.class);
                if (flipDialogData == null || TextUtils.isEmpty(flipDialogData.ssoid) || TextUtils.isEmpty(flipDialogData.id)) {
                    McLogUtil.w("CreditSignMainActivity", dialogDataJson);
                    CreditStatistics.sendFlipDialogStatistics(dialogDataJson);
                    return;
                }
                flipDialogShown = true;
                boolean needShow = CreditSpHelper.tryRecordFlipDialog(flipDialogData.ssoid, flipDialogData.id, flipDialogData.fixedPreDay, flipDialogData.fixedTimes, flipDialogData.serverTime, flipDialogData.startTime, flipDialogData.endTime, flipDialogData.frequencyType);
                if (needShow) {
                    showFlipDialog(flipDialogData.content, flipDialogData.buttonContent, flipDialogData.linkInfo);
                }
                // Pruning runs on a worker thread and uses this payload's server time.
                BackgroundExecutor.runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        getApplicationContext();
                        CreditSpHelper.clearExpiredFlipDialogs(flipDialogData.serverTime);
                    }
                });
            } catch (Exception e) {
                McLogUtil.e("CreditSignMainActivity", e);
            }
        } else if (Resource.isError(resource.status)) {
            McLogUtil.w(TAG, CreditLogBuilder.create("getSignPageFlipDialogData: error code:")
                    .append(resource.code).append("  ").append(resource.message).toString());
        }
    }

    /**
     * Stores the page date as lastSignTime before sending, because the response handler records
     * the local sign against that date; the pending captchaResult, null on a first try, goes with
     * the request.
     */
    public final void doSign(String userToken) {
        if (TextUtils.isEmpty(userToken)) {
            return;
        }
        lastSignTime = mCurrentDate != null ? mCurrentDate.getTime() : 0L;
        if (!isFinishing()) {
            loadingDialog.show();
        }
        // The title is set after show and stays as the sign title for later info loads, since
        // requestSignInfo does not reset it.
        loadingDialog.setTitle(R.string.credit_sign_in_loading);
        UserSignRequest request = new UserSignRequest(captchaResult);
        viewModel.repository.userSign(request).observe(CreditSignMainActivity.this, resource -> onUserSignResult(resource));
    }

    private void onUserSignResult(Resource<UserSignData> resource) {
        // The local cache is updated only when the sign succeeded, a user name is known and a page
        // date was captured: today is recorded, the cached info is marked signed with currentTime
        // appended to continuousDate, then saved under lastSignTime.
        if (Resource.isSuccessed(resource.status) && !TextUtils.isEmpty(userName) && lastSignTime != 0) {
            try {
                CreditSpHelper.recordCreditStatus(lastSignTime, userIdHash);
                GetDailySignInfoData dailyInfo = CreditSpHelper.getDailySignInfo(userIdHash);
                if (dailyInfo != null) {
                    dailyInfo.todayStatus = 1;
                    // A null continuousDate throws here and is caught, leaving only the status
                    // recorded above.
                    dailyInfo.continuousDate.add(dailyInfo.currentTime);
                    String memoryCache = new Gson().toJson(dailyInfo);
                    CreditSpHelper.saveDailySignInfo(memoryCache, userIdHash, lastSignTime);
                }
            } catch (Exception e) {
                McLogUtil.e(TAG, e);
            }
        }
        captchaResult = null;//只是点击签到时有用
        // Updates the balance and its plural unit from the response, plays the +credit animation,
        // reports result 1 and marks today's cell signed.
        if (Resource.isSuccessed(resource.status) && resource.data != null) {
            creditScoreView.setText(String.valueOf(resource.data.creditBalance));
            creditScoreTextView.setText(getResources().getQuantityString(R.plurals.credit_balance_uint, (int) resource.data.creditBalance));
            final Animation an = AnimationUtils.loadAnimation(CreditSignMainActivity.this, R.anim.credits_fade_in_fast);
            addScoreAnimView.startAnimation(an);
            an.setAnimationListener(new SignAnimationListener(this));
            setSignResult(1);

            // Today's cell is found by its text, so with todayDay 14 the cell reading 14 gets
            // status 1.
            if (calendarAdapter.items != null && calendarAdapter.items.size() > 0) {
                for (int i = 0; i < calendarAdapter.items.size(); i++) {
                    if (calendarAdapter.items.get(i).text
                            .equals(String.valueOf(calendarAdapter.todayDay))) {
                        calendarAdapter.items.get(i).status = 1;
                    }
                }
            }
            calendarAdapter.notifyDataSetChanged();

            resource.data.getContinuousTimes();
            // Disables the sign button and shows the signed tip with the next round credit from
            // the response.
            updateSignStatus(1, resource.data.getNextRoundCredit());

            HashMap<String, String> map = new HashMap<>();
            map.put("reqpkg", this.getPackageName());
            UcCreditDispatcherManager.getInstance().onStatistics("127900", "credits_sdk_statistics", "53102", map);
        } else if (Resource.isError(resource.status)) {
            McLogUtil.w(TAG, CreditLogBuilder.create("userSign: error code:").
                    append(resource.code).append("  ").append(resource.message).toString());


            // Code 10102 reloads the info and returns before the final dismiss, leaving the dialog
            // for the info load to close; 101017 opens the captcha page, whose result returns
            // through captchaHandler; 10104 and 10105 show the server message in a dialog; every
            // other code goes to handleSignError.
            switch (resource.code) {
                case 10102:
                    requestSignInfo();
                    return;
                case 101017:
                    if (resource.data != null && !TextUtils.isEmpty(resource.data.getCaptchaHtml())) {
                        CaptchaPageResponse response = resource.data.getCaptchaResponse();
                        // Both the captcha HTML on the data and the parsed page HTML must be
                        // non-empty before the captcha screen opens; otherwise nothing is shown.
                        if (response != null && !TextUtils.isEmpty(response.html)) {
                            UCVerifyCaptcha.getVerifyCaptcha().startCaptchaDialogActivity(this, captchaHandler, response.dialogSize, response.html, true);
                        }
                    }
                    break;
                case 10104:
                case 10105:
                    String message = resource.message;
                    if (!TextUtils.isEmpty(message)) {
                        Dialog dialog = new AlertDialog.Builder(this)
                                .setTitle(R.string.credit_abnormal_behavior)
                                .setMessage(message)
                                .setPositiveButton(R.string.credit_get_it, new DismissClickListener())
                                .create();
                        if (!isFinishing() && isActivityCreated) {
                            dialog.show();
                        }
                    }
                    break;
                default:
                    handleSignError(resource.code, resource.message);
                    break;
            }

        }
        // Skipped once the activity is destroyed, since onDestroy has already dismissed the
        // dialog.
        if (!CreditSignMainActivity.this.isDestroyed()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Fills rules, balance and status from one daily info object, whether from cache or network.
     * Result 2 is reported only when today is signed and nothing was reported yet, so a fresh sign
     * result of 1 is never replaced. The calendar is rebuilt only when continuousDate has entries.
     */
    public final void showSignData(GetDailySignInfoData daySignInfoData) {
        if (daySignInfoData == null) {
            return;
        }
        showSignRules(daySignInfoData);
        creditScoreView.setText(String.valueOf(daySignInfoData.amount));
        // The balance is cast to int for the plural quantity.
        creditScoreTextView.setText(getResources().getQuantityString(R.plurals.credit_balance_uint, (int) daySignInfoData.amount));
        nextRoundCredit = daySignInfoData.nextRoundCredit;
        if (daySignInfoData.todayStatus == 1 && signResult == 0) {//可能有了本地状态
            setSignResult(2);
        }
        // The page date comes from the server time, not the device clock, and later feeds both
        // requests and lastSignTime.
        mCurrentDate = new Date(daySignInfoData.currentTime);
        updateSignStatus(daySignInfoData.todayStatus, daySignInfoData.nextRoundCredit);

        McLogUtil.i(TAG, "cur date :" + mCurrentDate.toString());
        List<Long> signedDateList = daySignInfoData.continuousDate;
        if (signedDateList != null && signedDateList.size() > 0) {
            // Only dates in the same month and year as the page date are kept, as their day of
            // month, so a timestamp on the 14th becomes 14.
            Date date = new Date(signedDateList.get(0));
            Calendar cal = Calendar.getInstance();
            Calendar curCal = Calendar.getInstance();
            curCal.setTime(mCurrentDate);
            ArrayList<Integer> signedDays = new ArrayList<>();
            for (int i = 0; i < signedDateList.size(); i++) {
                date.setTime(signedDateList.get(i));
                cal.setTime(date);
                // A timestamp from the previous month, such as the 31st when the page date is the
                // 2nd of the next month, is skipped here.
                if (cal.get(Calendar.YEAR) != curCal.get(Calendar.YEAR)
                        || cal.get(Calendar.MONTH) != curCal.get(Calendar.MONTH)) {
                    continue;
                }
                int days = cal.get(Calendar.DATE);
                signedDays.add(days);
            }

            // Rebuilt on the server month, which can differ from the device month laid out in
            // setupViews.
            buildCalendar(mCurrentDate, signedDays);
            if (dayList.size() > 0) {
                calendarAdapter.items = dayList;
                calendarAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Status 1 shows the signed tip with the credit as HTML, the signed image and a disabled
     * button; any other status shows the credit to earn, hides the image and re-enables the
     * button.
     */
    public final void updateSignStatus(int status, int signInCredit) {
        if (status == 1) {
            String credit;
            credit = getResources().getQuantityString(R.plurals.credit_sign_tip_signed, signInCredit, signInCredit);
            signStatusTipsView.setText(Html.fromHtml(credit));
            signStatusView.setText(null);
            findViewById(R.id.credits_signed_img).setVisibility(View.VISIBLE);
            // Text for the add animation, for example +5 for a credit of 5.
            addScoreAnimView.setText("+" + signInCredit);

            mSignBtn.setText(R.string.credit_signed_text);
            mSignBtn.setEnabled(false);
        } else {
            signStatusTipsView.setText(getResources().getQuantityString(R.plurals.credit_sign_status_tip, signInCredit));
            // The bare number, for example 5, is shown next to the plural tip.
            signStatusView.setText(String.valueOf(signInCredit));
            findViewById(R.id.credits_signed_img).setVisibility(View.INVISIBLE);

            mSignBtn.setText(R.string.credit_sign_in_text);
            mSignBtn.setEnabled(true);
            mSignBtn.setDrawableColor(ThemeColorResolver.getAttrColor(this, R.attr.couiColorPrimary));
        }
    }


    /**
     * Callback of the re-sign-in started by handleSignError: a non-empty auth token only reloads
     * the info; unlike onSigninInfoUpdated it does not refresh the user name or ask for the flip
     * dialog.
     */
    private void onReSigninSuccess(AccountCallBack.ReSigninInfo reSigninInfo) {
        if (reSigninInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(reSigninInfo.authToken)) {
            requestSignInfo();
        }
    }

    /**
     * Codes 3031, 3040 and 10202 start a re-sign-in; any other code shows the server message as a
     * toast.
     */
    public final void handleSignError(int code, String errMsg) {
        switch (code) {
            case 3031:
            case 3040:
            case 10202:
                CreditSignMainActivity context = this;
                CreditAccountHelper.reSignIn(this, reSigninInfo -> context.onReSigninSuccess(reSigninInfo));
                break;
            default:
                CreditToastHelper.showToast(this, errMsg);
                break;
        }
    }

    /**
     * Reports a view event, then builds a dialog with the content below a blank line and a cancel
     * button that reports a close event. The link button exists only when buttonContent is
     * non-empty; its click reports a button event, converts the credit link to account link data
     * and opens it when a LinkInfo results.
     */
    public final void showFlipDialog(String content, String buttonContent, LinkDataCredit linkDataCredit) {
        if (!isFinishing()) {

            HashMap<String, String> map = new HashMap<>();
            map.put("type", "view");
            CreditStatistics.sendSignPageStatistics(this, "onload_dialog", map);
            COUIAlertDialogBuilder builder = new COUIAlertDialogBuilder(this).setMessage("\n" + content)
                    .setNegativeButton(R.string.credit_tips_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "click");
                            CreditStatistics.sendSignPageStatistics(CreditSignMainActivity.this, "onload_dialog_close", map);

                        }
                    });
            if (!TextUtils.isEmpty(buttonContent)) {
                builder.setPositiveButton(buttonContent, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "click");
                        CreditStatistics.sendSignPageStatistics(CreditSignMainActivity.this, "onload_dialog_btn", map);
                        LinkDataAccount linkDataAccount = LinkDataCredit.Credit2AccountData(linkDataCredit);
                        LinkInfo linkInfo = LinkInfoHelp.getLinkInfoFromAccount(CreditSignMainActivity.this, linkDataAccount);
                        if (linkInfo != null) {
                            linkInfo.open(CreditSignMainActivity.this);
                        }
                    }
                });
            }
            builder.create().show();

        }
    }

    /**
     * Rebuilds dayList for the month of date, or of the device clock when date is null, and sets
     * currentDay and the month title. Cells are the weekday names, one blank per weekday before
     * the 1st, then each day with status 1 if listed in signedDate; a month starting on a
     * Wednesday has DAY_OF_WEEK 4, so three blanks come first.
     */
    public final void buildCalendar(Date date, List<Integer> signedDate) {
        dayList.clear();
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        // The day count and currentDay are read before the calendar is moved to the 1st, so
        // currentDay keeps the given day.
        int days = cal.getActualMaximum(Calendar.DATE);
        currentDay = cal.get(Calendar.DATE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM", Locale.getDefault());
        currentMonthView.setText(dateFormat.format(cal.getTime()));
        /* 当前的年月 */
        cal.set(Calendar.DATE, 1);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);// 获取1号是周几
        McLogUtil.i(
                TAG,
                "dayOfWeek = " + dayOfWeek + ", month = "
                        + (cal.get(Calendar.MONTH) + 1) + " . days = " + days
                        + ". mCurDay = " + currentDay);
        String[] mondayToSunday = getResources().getStringArray(R.array.credit_week_simple);
        for (int i = 0; i < mondayToSunday.length; i++) {
            CalendarDay day = new CalendarDay();
            day.text = mondayToSunday[i];
            dayList.add(day);
        }

        for (int i = 1; i < dayOfWeek; i++) {
            CalendarDay day = new CalendarDay();
            day.text = "";
            dayList.add(day);
        }
        for (int i = 1; i <= days; i++) {
            CalendarDay day = new CalendarDay();
            day.text = String.valueOf(i);
            if (signedDate != null) {
                for (int j = 0; j < signedDate.size(); j++) {
                    // The Integer from the list unboxes for the comparison, so values are
                    // compared, not references.
                    if (signedDate.get(j) == i) {
                        day.status = 1;
                    }
                }
            }
            dayList.add(day);
        }
    }


    /**
     * Receives the captcha screen's result; on success it stores the answer and calls startSign
     * again, which sends it with the next sign. A failed or null result leaves the page as it is.
     */
    public static final class CaptchaHandler implements WeakHandlerHelper.IHandler {

        @Override
        public final void handleMessage(Message message, Object o) {
            CreditSignMainActivity context = (CreditSignMainActivity) o;
            // 111: captcha verification finished
            if (context != null && message.what == 111) {
                UCVerifyCaptcha.UCCaptchaVerifyResult result = (UCVerifyCaptcha.UCCaptchaVerifyResult) message.obj;
                if (result != null && result.success) {
                    context.captchaResult = result.result;
                    context.startSign();
                }
            }
        }
    }

    /**
     * One calendar cell: text is a weekday name, empty for padding, or the day number.
     */
    public static final class CalendarDay {
        public String text = "";
        public int status = 0;// 0->未签到 1->已签到
    }

}
