/*
 * Turns navigation requests into screen launches. A request is a redirect type code, a resource
 * string and an optional extra string, and it can lead to store screens, in-app web pages, the
 * external browser, a deep link or callbacks on a host-supplied OnActivityStartListener. A single
 * lazily created instance holds that listener, set through setOnActivityStartListener. Every
 * method that delegates to it quietly does nothing, or returns null, false or "", while it is
 * unset. start() launches at once from an Activity, and getPushIntent builds an Intent for a push
 * payload without launching it. getLogTag maps the same codes to short tag strings. Web URLs that
 * match known store pages are rewritten to type "2" page codes and dispatched again recursively.
 */
package com.rm.store.common.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanmenix.base.bus.EventBus;
import com.lanmenix.base.network.JsonUtils;
import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.AppUtils;
import com.lanmenix.rule.common.other.CommonSingleListener;
import com.lanmenix.rule.store.location.CommonLocationListener;
import com.lanmenix.rule.store.pay.CommonPayHelper;
import com.lanmenix.rule.store.start.IActivityStartHelper;
import com.lanmenix.rule.store.start.OnActivityStartListener;
import com.rm.community.common.other.RmCommunityManager;
import com.rm.store.app.base.RegionHelper;
import com.rm.store.buy.view.BenefitPackageActivity;
import com.rm.store.buy.view.DepositPlaceOrderActivity;
import com.rm.store.buy.view.FlashDealsActivity;
import com.rm.store.buy.view.InternalPurchaseActivity;
import com.rm.store.buy.view.ProductDetailActivity;
import com.rm.store.buy.view.ReviewsDetailActivity;
import com.rm.store.coins.view.CoinsActivity;
import com.rm.store.coins.view.CoinsDetailListActivity;
import com.rm.store.coins.view.CoinsStoreActivity;
import com.rm.store.coupons.view.CouponsCenterActivity;
import com.rm.store.crowdfunding.view.CrowdfundingListActivity;
import com.rm.store.discover.view.PostDetailActivity;
import com.rm.store.discover.view.TopicActivity;
import com.rm.store.live.view.LiveActivity;
import com.rm.store.live.view.LiveListActivity;
import com.rm.store.lottery.view.LotteryActivity;
import com.rm.store.lottery.view.LotteryDetailActivity;
import com.rm.store.membership.view.MembershipActivity;
import com.rm.store.message.model.entity.MessageInteractionCustomerServiceExtraEntity;
import com.rm.store.protection.view.CnProtectionPurchaseImeiCheckActivity;
import com.rm.store.protection.view.ProtectionPurchaseImeiCheckActivity;
import com.rm.store.push.entity.PushEntity;
import com.rm.store.qa.view.QADetailActivity;
import com.rm.store.qa.view.QAListActivity;
import com.rm.store.qa.view.QAMyActivity;
import com.rm.store.ranking.view.RankingActivity;
import com.rm.store.taskcenter.view.TaskCenterActivity;
import com.rm.store.toybrick.view.ToyBrickActivity;
import com.rm.store.user.view.AddressActivity;
import com.rm.store.user.view.EditProductReviewActivity;
import com.rm.store.user.view.MyCouponsActivity;
import com.rm.store.user.view.MyOrderActivity;
import com.rm.store.user.view.MyRPassActivity;
import com.rm.store.user.view.MyReviewsActivity;
import com.rm.store.user.view.OrderDetailActivity;
import com.rm.store.user.view.SdkLoginActivity;
import com.rm.store.web.EchatActivty;
import com.rm.store.web.H5Activity;

public class RmStoreActivityStartHelper implements IActivityStartHelper {
    /**
     * Marked volatile so the double-checked locking in get() cannot hand another thread a
     * reference to a partly constructed instance.
     */
    private static volatile RmStoreActivityStartHelper mHelper;

    /**
     * The one listener shared by all delegating methods. It is null until
     * setOnActivityStartListener is called, and access to it is not synchronized.
     */
    private OnActivityStartListener mStartListener;

    private RmStoreActivityStartHelper() {
    }

    /**
     * Double-checked locking. The outer test skips the lock once the instance exists, and the
     * inner test inside the lock stops two racing threads from each creating one.
     */
    public static RmStoreActivityStartHelper get() {
        if (mHelper == null) {
            synchronized (RmStoreActivityStartHelper.class) {
                if (mHelper == null) {
                    mHelper = new RmStoreActivityStartHelper();
                }
            }
        }
        return mHelper;
    }

    @Override
    public Intent getAppStoreIntent(Context context) {
        // A missing context or listener yields null, so callers must be ready for no Intent.
        if (context == null || mStartListener == null) {
            return null;
        }
        return mStartListener.getAppStoreIntent(context);
    }

    /**
     * 获取打开浏览器并指向该链接的Intent
     */
    public Intent getBrowserIntent(Context context, String url) {
        if (context == null) {
            return null;
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // NEW_TASK lets the Intent be started from a non-Activity context, such as the application
        // context getPushIntent passes in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            return intent;
        }
        return null;
    }

    /**
     * The context here only takes part in the null check. Resolution runs against the
     * application-wide package manager, and null comes back when the target package has no
     * activity for this action and category.
     */
    public Intent getCommunityIntent(Context context, String type, String redirectType, String resource) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent();
        intent.setAction("com.realmecomm.app.MAIN_START");
        // The target package comes from UrlConfig, so the Intent only matches activities in that
        // package.
        intent.setPackage(UrlConfig.get().getPackageName());
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", type);
        intent.putExtra("redirect_type", redirectType);
        intent.putExtra("resource", resource);
        // Passes this app's id along with the three routing values so the receiving app can see
        // where the request came from.
        intent.putExtra("application_id", AppUtils.getApplicationId());
        if (intent.resolveActivity(AppContextHolder.get().getPackageManager()) == null) {
            return null;
        }
        return intent;
    }

    @Override
    public String getLogTag(String redirectType, String resource) {
        String tag = "empty";
        if (TextUtils.isEmpty(redirectType) || TextUtils.isEmpty(resource)) {
            return tag;
        }
        switch (redirectType) {
            case "4":
                tag = "jump_out";
                break;
            case "3":
                tag = "product_detail";
                break;
            case "1":
                // URL tests run in this order and the first match wins, so a resource containing
                // both the crowdfunding and lottery URLs is tagged "crowdfunding_list". Benefit
                // package, ranking, internal purchase and protection URLs have no test here and
                // end up as "h5".
                if (resource.contains(UrlConfig.get().getCrowdfundingUrl())) {
                    tag = "crowdfunding_list";
                } else if (resource.contains(UrlConfig.get().getLotteryUrl())) {
                    tag = "lottery";
                } else if (resource.contains("pageId")) {
                    String pageId = Uri.parse(resource).getQueryParameter("pageId");
                    if (resource.contains(UrlConfig.get().getToyBrickUrl(pageId))) {
                        tag = "toy_brick";
                    } else {
                        tag = "h5";
                    }
                } else {
                    tag = "h5";
                }
                break;
            case "2":
                // Page codes for redirect type "2". The same codes are dispatched by start() and
                // getPushIntent, so a new page code needs matching entries in all three switches.
                switch (resource) {
                    case "0":
                        tag = "main";
                        break;
                    case "3":
                        tag = "account_info";
                        break;
                    case "1":
                        tag = "my_order";
                        break;
                    case "21":
                        tag = "order_detail";
                        break;
                    case "22":
                        tag = "edit_product_review";
                        break;
                    case "7":
                        tag = "my_coupons";
                        break;
                    case "10":
                        tag = "echat";
                        break;
                    case "5":
                        tag = "h5";
                        break;
                    case "11":
                        tag = "deposit_place_order";
                        break;
                    case "9":
                        tag = "flash_deals";
                        break;
                    case "8":
                        tag = "my_reviews";
                        break;
                    case "4":
                        tag = "address";
                        break;
                    case "6":
                        tag = "setting";
                        break;
                    case "2":
                        tag = "my_rpass";
                        break;
                    case "27":
                    // Codes "27" and "37" share a tag, although start() sends them to different
                    // IMEI-check screens.
                    case "37":
                        tag = "protection_purchase_imei_check";
                        break;
                    case "12":
                        tag = "coins";
                        break;
                    case "14":
                        tag = "coins_detail_list";
                        break;
                    case "16":
                        tag = "crowdfunding_list";
                        break;
                    case "17":
                        tag = "lottery";
                        break;
                    case "15":
                        tag = "coupons_center";
                        break;
                    case "30":
                        // Unlike the other cases, the tag comes from the community manager at call
                        // time rather than being a fixed string.
                        tag = RmCommunityManager.get().getVideoStreamPid();
                        break;
                    case "19":
                        tag = "lottery_detail";
                        break;
                    case "13":
                        tag = "coins_store";
                        break;
                    case "20":
                        tag = "toy_brick";
                        break;
                    case "31":
                        tag = "benefit_package";
                        break;
                    case "26":
                        tag = "membership";
                        break;
                    case "32":
                        tag = "reviews_detail";
                        break;
                    case "33":
                        tag = "qa_list";
                        break;
                    case "34":
                        tag = "qa_detail";
                        break;
                    case "35":
                        tag = "my_qa";
                        break;
                    case "23":
                        tag = "live_list";
                        break;
                    case "24":
                        tag = "live_detail";
                        break;
                    case "28":
                        tag = "topic";
                        break;
                    case "29":
                        tag = "post_detail";
                        break;
                    case "36":
                        tag = "ranking";
                        break;
                    case "25":
                        tag = "task_center";
                        break;
                    case "38":
                        tag = "internal_purchase";
                        break;
                }
                break;
            default:
                break;
        }
        return tag;
    }

    /**
     * 这个方法用来获取跳转主页的Intent
     */
    public Intent getMainIntent() {
        return mStartListener == null ? null :
                mStartListener.getMainIntentWithContent("");
    }

    public OnActivityStartListener getOnActivityStartListener() {
        return mStartListener;
    }

    /**
     * 根据支付渠道获取对应的支付类
     *
     * @param payChannel 支付渠道
     * @return 对应的支付类{@link CommonPayHelper}
     */
    public CommonPayHelper getPayHelper(String payChannel) {
        // Picks the payment helper for the channel through the listener, and returns null when no
        // listener is set.
        if (mStartListener != null) {
            return mStartListener.getPayHelper(payChannel);
        }
        return null;
    }

    /**
     * 这个方法用来获取跳转推送页面的Intent
     *
     * @param pushData 推送过来的内容
     */
    @Override
    public Intent getPushIntent(String pushData) {
        if (TextUtils.isEmpty(pushData)) {
            return null;
        }
        return getPushIntent(JsonUtils.fromJson(pushData, PushEntity.class));
    }

    public String getWC_AI() {
        if (mStartListener != null) {
            return mStartListener.getWC_AI();
        }
        // Without a listener an empty string is returned rather than null.
        return "";

    }

    public boolean isNeedShowUserAgreementAdditionalFunctionDialog() {
        if (mStartListener != null) {
            return mStartListener.isNeedShowUserAgreementAdditionalFunctionDialog();
        }
        return false;
    }

    /**
     * 检查是否支持HeyTap支付
     */
    public boolean isSupportHeyTapPay(Context context) {
        if (context != null && mStartListener != null) {
            return mStartListener.isSupportHeyTapPay(context);
        }
        return false;
    }

    /**
     * 打开HeyTap支付页
     */
    public void openHeytapPayPage(Context context, String jsonParams) {
        if (context != null && mStartListener != null) {
            mStartListener.openHeytapPayPage(context, jsonParams);
        }
    }

    @Override
    public void openOppoAppStore(Context context) {
        if (mStartListener != null) {
            mStartListener.openOppoAppStore(context);
        }
    }

    public void setOnActivityStartListener(OnActivityStartListener startListener) {
        mStartListener = startListener;
    }

    public boolean showUserAgreementAdditionalFunctionDialog(Activity activity) {
        if (mStartListener != null) {
            // Passes a null result listener. Use the two-argument overload to learn the dialog's
            // outcome.
            return mStartListener.showUserAgreementAdditionalFunctionDialog(activity, null);
        }
        return false;
    }

    @Override
    public void start(Activity from, String redirectType, String resource, String origin) {
        // Forwards an empty extra, so the full start() parses no JSON and uses only its defaults.
        start(from, redirectType, resource, "", origin);
    }

    public void startAccountInfoActivity(Activity from) {
        if (mStartListener != null) {
            mStartListener.onAccountInfoActivityStart(from);
        }
    }

    public void startCoinsCnDetailActivity(Activity from) {
        if (from == null) {
            return;
        }
        if (mStartListener != null) {
            mStartListener.onCoinsCnDetailActivityStart(from);
        }
    }

    /**
     * 开始定位
     */
    public void startLocation(Activity from, CommonLocationListener locationListener) {
        if (mStartListener != null) {
            mStartListener.startLocation(from, locationListener);
        }
    }

    /**
     * 启动登录界面
     */
    public void startLogin(Activity activity) {
        if (activity == null || mStartListener == null) {
            return;
        }
        if (!com.rm.store.app.base.AppContext.get().isLogin()) {
            SdkLoginActivity.start(activity);
        } else {
            mStartListener.onLoginActivityStart(activity);
        }
    }


    /**
     * 这个方法用来跳转到主页
     */
    public void startMainActivity(Activity activity) {
        if (mStartListener != null) {
            mStartListener.onMainActivityStart(activity, false);
        }
    }

    public void startSettingActivity(Activity activity) {
        if (mStartListener != null) {
            mStartListener.onSetActivityStart(activity);
        }
    }

    /**
     * Opens the community app's launch activity if that package is installed. Otherwise it falls
     * back to a web page in H5Activity, whose URL depends on whether the region is Indonesian.
     */
    public void startToCommunity(Activity from) {
        if (from == null) {
            return;
        }
        Intent intent = from.getPackageManager().getLaunchIntentForPackage("com.realmecomm.app");
        if (intent == null) {
            H5Activity.start(from, RegionHelper.get().isIndonesian() ? "https://community.example/id/" : "https://community.example/in/");
        } else {
            // setFlags replaces any flags the launch Intent already carried with NEW_TASK alone.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("application_id", AppUtils.getApplicationId());
            from.startActivity(intent);
        }
    }

    /**
     * Opens this app's notification settings. It first tries the platform's app-notification
     * screen, and falls back to the app details screen when nothing resolves.
     */
    public void toOpenNotification(Activity from) {
        if (from == null) {
            return;
        }
        Intent intent = new Intent();
        // On API 26 and above the standard notification-settings action with the package extra is
        // used. Below that, no action is set and only the package and uid extras are added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, from.getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", from.getApplicationInfo().uid);
        } else {
            intent.putExtra("app_package", from.getPackageName());
            intent.putExtra("app_uid", from.getApplicationInfo().uid);
        }
        // If no activity resolves, the Intent is rebuilt as the app details settings screen,
        // addressed by a "package:" URI for this app.
        if (intent.resolveActivity(AppContextHolder.get().getPackageManager()) == null) {
            intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", from.getPackageName(), null);
            intent.setData(uri);
        }
        from.startActivity(intent);
    }

    @Override
    public void start(Activity from, String redirectType, String resource, String extraOrDefaultSkuId, String origin) {
        if (from == null) {
            return;
        }
        if (TextUtils.isEmpty(redirectType) || TextUtils.isEmpty(resource)) {
            return;
        }

        String defaultSkuId = "";
        String eventCode = "";
        int eventType = 0;
        String orderNo = "";
        // These defaults hold whenever the extra is empty or not JSON. tabPosition -1 means no
        // store tab is chosen.
        int type = 1;
        String productId = "";
        String skuId = "";
        boolean isImmersive = false;
        String pageId = "";
        String liveBaseId = "";
        String targetUrl = "";
        boolean isShowAppStoreBack = false;
        String threadId = "";
        byte streamType = 0;
        String activityCode = "";
        String reviewsNo = "";
        String positionCommentId = "";
        String positionCommentReplyId = "";
        String questionId = "";
        String positionAnswerId = "";
        String rankingType = "";
        int tabPosition = -1;
        int tabPositionInnerChoice = -1;
        boolean isSupportDpLinkJump = false;
        String customerServiceUrl = "";
        int pageType = 0;
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(extraOrDefaultSkuId)) {
            if (extraOrDefaultSkuId.contains("{")) {
                jsonObject = JSON.parseObject(extraOrDefaultSkuId);
                defaultSkuId = jsonObject.getString("defaultSkuId");
                eventCode = jsonObject.getString("eventCode");
                eventType = jsonObject.getIntValue("eventType");
                pageId = jsonObject.getString("pageId");
                liveBaseId = jsonObject.getString("liveBaseId");
                targetUrl = jsonObject.getString("targetUrl");
                orderNo = jsonObject.getString("orderNo");
                // A missing "type" becomes the text "null" through String.valueOf, fails the
                // digits test, and type falls back to 1. Example: "type":"2" gives 2.
                type = TextUtils.isDigitsOnly(String.valueOf(jsonObject.getString("type"))) ? jsonObject.getIntValue("type") : 1;
                productId = jsonObject.getString("productId");
                skuId = jsonObject.getString("skuId");
                // tabPosition and tabPositionInnerChoice change only when their keys are present,
                // so an absent key keeps -1.
                if (jsonObject.containsKey("tabPosition")) {
                    tabPosition = jsonObject.getInteger("tabPosition");
                }
                if (jsonObject.containsKey("tabPositionInnerChoice")) {
                    tabPositionInnerChoice = jsonObject.getInteger("tabPositionInnerChoice");
                }
                isImmersive = jsonObject.getBooleanValue("isImmersive");
                isShowAppStoreBack = jsonObject.getBooleanValue("isShowAppStoreBack");
                threadId = jsonObject.getString("threadId");
                streamType = jsonObject.getByteValue("streamType");
                activityCode = jsonObject.getString("activityCode");
                reviewsNo = jsonObject.getString("reviewsNo");
                positionCommentId = jsonObject.getString("positionCommentId");
                positionCommentReplyId = jsonObject.getString("positionCommentReplyId");
                questionId = jsonObject.getString("questionId");
                positionAnswerId = jsonObject.getString("positionAnswerId");
                isSupportDpLinkJump = jsonObject.getBooleanValue("isSupportDpLinkJump");
                // The same "type" key is read again as a string for the ranking category, so one
                // key serves as both the order type number and the ranking type.
                rankingType = jsonObject.getString("type");
                customerServiceUrl = jsonObject.getString("customerServiceUrl");
                // A nested JSON string with customer-service settings. Only its pageType is used,
                // and it picks the chat mode in page code "10".
                String customerServiceEntryConfig = jsonObject.getString("customerServiceEntryConfigRspDto");
                if (!TextUtils.isEmpty(customerServiceEntryConfig)) {
                    MessageInteractionCustomerServiceExtraEntity messageInteractionCustomerServiceExtraEntity = JsonUtils.fromJson(customerServiceEntryConfig, MessageInteractionCustomerServiceExtraEntity.class);
                    if (messageInteractionCustomerServiceExtraEntity != null) {
                        pageType = messageInteractionCustomerServiceExtraEntity.pageType;
                    }
                }
            } else {
                defaultSkuId = extraOrDefaultSkuId;
            }
        }

        switch (redirectType) {
            case "3":
                // Event type 22 with a non-empty event code opens the crowdfunding product view.
                // Otherwise the raw extra is forwarded: a JSON extra goes through whole, and a
                // plain one is passed as the SKU id.
                if (!TextUtils.isEmpty(eventCode) && eventType == 22) {
                    ProductDetailActivity.startFromCrowdfunding(from, resource, defaultSkuId, eventCode, origin);
                } else {
                    if (!TextUtils.isEmpty(extraOrDefaultSkuId)) {
                        if (extraOrDefaultSkuId.contains("{")) {
                            ProductDetailActivity.startWithJsonExtra(from, resource, extraOrDefaultSkuId, origin);
                        } else {
                            ProductDetailActivity.start(from, resource, extraOrDefaultSkuId, origin, isShowAppStoreBack);
                        }
                    } else {
                        ProductDetailActivity.start(from, resource, origin, isShowAppStoreBack);
                    }

                }
                break;
            case "1":
                // Web URLs that match known store pages are rewritten to type "2" page codes and
                // dispatched again with the same extra. The first match wins, so the order of
                // these tests decides the screen. Example: a resource containing the lottery URL
                // becomes ("2", "17") and opens LotteryActivity.
                if (resource.contains(UrlConfig.get().getCrowdfundingUrl())) {
                    start(from, "2", "16", extraOrDefaultSkuId, origin);
                    return;
                }
                if (resource.contains(UrlConfig.get().getLotteryUrl())) {
                    start(from, "2", "17", extraOrDefaultSkuId, origin);
                    return;
                }
                if (resource.contains(UrlConfig.get().getBenefitPackageUrl())) {
                    start(from, "2", "31", extraOrDefaultSkuId, origin);
                    return;
                }
                if (resource.contains(UrlConfig.get().getRankingUrl())) {
                    start(from, "2", "36", extraOrDefaultSkuId, origin);
                    return;
                }
                if (resource.contains("pageId")) {
                    String queryPageId = Uri.parse(resource).getQueryParameter("pageId");
                    if (resource.contains(UrlConfig.get().getToyBrickUrl(queryPageId))) {
                        // The toy-brick page gets a freshly built JSON extra that carries only the
                        // page id and replaces the caller's extra, so the recursive call's parser
                        // fills pageId. Example: pageId "abc" gives {"pageId":"abc"}.
                        start(from, "2", "20", String.format("{\"pageId\":\"%1$s\"}", queryPageId), origin);
                        return;
                    }
                }
                if (resource.contains(UrlConfig.get().getInternalPurchaseUrl())) {
                    start(from, "2", "38", extraOrDefaultSkuId, origin);
                    return;
                }
                String cnProtectionUrl = UrlConfig.get().getCnProtectionUrl();
                // The protection URL is redirected only when the region is China. Elsewhere it
                // opens as an ordinary web page.
                if (RegionHelper.get().isChina() && resource.contains(cnProtectionUrl)) {
                    start(from, "2", "37", extraOrDefaultSkuId, origin);
                    return;
                }
                // A URL that matches no known page opens in the in-app web view with the immersive
                // and back-button flags from the extra.
                H5Activity.startWithParams(from, resource, isImmersive, isShowAppStoreBack);
                break;
            case "2":
                switch (resource) {
                    case "0":
                        if (mStartListener != null) {
                            // A tab position from the extra opens the main screen on that store
                            // tab. Without one, the plain main screen opens.
                            if (tabPosition >= 0) {
                                mStartListener.onMainActivityStartWithStoreTab(from, tabPosition, tabPositionInnerChoice, isShowAppStoreBack);
                            } else {
                                mStartListener.onMainActivityStart(from, isShowAppStoreBack);
                            }
                        }
                        break;
                    case "3":
                        if (mStartListener != null) {
                            mStartListener.onAccountInfoActivityStart(from);
                        }
                        break;
                    case "1":
                        // jsonObject is non-null only when the extra was JSON. A missing
                        // "startType" reads as 0 through getIntValue.
                        if (jsonObject != null) {
                            MyOrderActivity.start(from, jsonObject.getIntValue("startType"));
                        } else {
                            MyOrderActivity.start(from);
                        }
                        break;
                    case "21":
                        OrderDetailActivity.start(from, orderNo, type);
                        break;
                    case "22":
                        EditProductReviewActivity.start(from, orderNo, skuId, productId);
                        break;
                    case "7":
                        MyCouponsActivity.start(from);
                        break;
                    case "10":
                        // The customer-service URL is passed only for page type 0, and an empty
                        // string for any other type.
                        EchatActivty.start(from, pageType, pageType == 0 ? customerServiceUrl : "");
                        break;
                    case "5":
                        H5Activity.start(from, UrlConfig.get().getMyH5Url());
                        break;
                    case "11":
                        DepositPlaceOrderActivity.start(from, origin);
                        break;
                    case "9":
                        FlashDealsActivity.start(from);
                        break;
                    case "8":
                        MyReviewsActivity.start(from);
                        break;
                    case "4":
                        AddressActivity.startAddress(from);
                        break;
                    case "6":
                        if (mStartListener != null) {
                            mStartListener.onSetActivityStart(from);
                        }
                        break;
                    case "17":
                        LotteryActivity.start(from);
                        break;
                    case "19":
                        // A JSON extra goes to the lottery detail screen whole. Otherwise the
                        // event code is used, which stays "" when the extra was a plain SKU id.
                        if (!TextUtils.isEmpty(extraOrDefaultSkuId) && extraOrDefaultSkuId.contains("{")) {
                            LotteryDetailActivity.startWithJsonExtra(from, extraOrDefaultSkuId);
                        } else {
                            LotteryDetailActivity.start(from, eventCode);
                        }
                        break;
                    case "2":
                        MyRPassActivity.start(from);
                        break;
                    case "27":
                        ProtectionPurchaseImeiCheckActivity.start(from);
                        break;
                    case "12":
                        CoinsActivity.start(from);
                        break;
                    case "13":
                        CoinsStoreActivity.start(from);
                        break;
                    case "14":
                        CoinsDetailListActivity.start(from);
                        break;
                    case "16":
                        CrowdfundingListActivity.start(from);
                        break;
                    case "15":
                        CouponsCenterActivity.start(from);
                        break;
                    case "20":
                        ToyBrickActivity.start(from, pageId);
                        break;
                    case "31":
                        BenefitPackageActivity.start(from, activityCode);
                        break;
                    case "26":
                        MembershipActivity.start(from);
                        break;
                    case "32":
                        ReviewsDetailActivity.start(from, reviewsNo, positionCommentId, positionCommentReplyId);
                        break;
                    case "33":
                        QAListActivity.startActivity(from, productId);
                        break;
                    case "34":
                        QADetailActivity.startActivity(from, productId, questionId, positionAnswerId);
                        break;
                    case "35":
                        // The "my questions" screen always opens with 0 as its second argument.
                        QAMyActivity.startActivity(from, 0);
                        break;
                    case "23":
                        LiveListActivity.start(from, isShowAppStoreBack);
                        break;
                    case "24":
                        LiveActivity.start(from, liveBaseId, isShowAppStoreBack);
                        break;
                    case "25":
                        TaskCenterActivity.start(from);
                        break;
                    case "28":
                        TopicActivity.start(from, targetUrl);
                        break;
                    case "29":
                        PostDetailActivity.start(from, targetUrl);
                        break;
                    case "30":
                        RmCommunityManager.get().startToVideoStreamActivity(from, threadId, streamType);
                        break;
                    case "36":
                        RankingActivity.start(from, rankingType);
                        break;
                    case "37":
                        CnProtectionPurchaseImeiCheckActivity.start(from);
                        break;
                    case "38":
                        InternalPurchaseActivity.start(from);
                        break;
                    default:
                        // An unknown page code falls back to opening targetUrl as a type "1" URL.
                        // The four-argument overload drops the extra for that second pass.
                        if (!TextUtils.isEmpty(targetUrl)) {
                            start(from, "1", targetUrl, origin);
                        }
                        break;
                }
                break;
            case "4":
                // Opens the external browser. If no app can handle the URL, nothing happens.
                Intent intent = getBrowserIntent(from, resource);
                if (intent != null) {
                    from.startActivity(intent);
                }
                break;
            case "6": {
                // Type "6" opens the resource as a deep link only when the extra sets
                // isSupportDpLinkJump. Any exception, such as no matching activity, is swallowed,
                // so a failure is silent.
                try {
                    if (!TextUtils.isEmpty(resource)) {
                        if (isSupportDpLinkJump) {
                            Intent dpLinkIntent = new Intent(Intent.ACTION_VIEW);
                            dpLinkIntent.setData(Uri.parse(resource));
                            dpLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            from.startActivity(dpLinkIntent);
                        }
                    }
                } catch (Exception ignored) { }
                break;
            }
        }
    }

    /**
     * Shows the listener's additional-function agreement dialog and reports its outcome to the
     * given listener. Returns false without a listener.
     */
    public boolean showUserAgreementAdditionalFunctionDialog(Activity activity, CommonSingleListener<Boolean> listener) {
        if (mStartListener != null) {
            return mStartListener.showUserAgreementAdditionalFunctionDialog(activity, listener);
        }
        return false;
    }

    public void startMainActivity(Activity activity, int position, int tabPositionInnerChoice) {
        if (mStartListener != null) {
            // Opens the main screen on a chosen store tab, with the app-store back option always
            // off.
            mStartListener.onMainActivityStartWithStoreTab(activity, position, tabPositionInnerChoice, false);
        }
    }

    /**
     * Builds the Intent for a push payload without starting it, and returns null for a null entity
     * or blank codes. URL rewriting works by changing redirectType and resource (and extra for
     * toy-brick pages) on the given entity and calling itself again, so the caller's object comes
     * back changed.
     */
    public Intent getPushIntent(PushEntity pushEntity) {
        if (pushEntity == null || TextUtils.isEmpty(pushEntity.redirectType) || TextUtils.isEmpty(pushEntity.resource)) {
            return null;
        }
        String targetUrl = "";
        String orderNo = "";
        String skuId = "";
        int type = 1;
        String productId = "";
        boolean isImmersive = false;
        String threadId = "";
        byte streamType = 0;
        String activityCode = "";
        String reviewsNo = "";
        String positionCommentId = "";
        String positionCommentReplyId = "";
        String questionId = "";
        String positionAnswerId = "";
        String categoryId = "";
        int pageType = 0;
        String extra = pushEntity.getExtra();
        // Only a JSON extra is parsed. Unlike start(), a plain extra is not used as a SKU id here,
        // and the type "3" case reads SKU and event data from the entity itself.
        if (!TextUtils.isEmpty(extra) && extra.contains("{")) {
            JSONObject jsonObject = JSON.parseObject(extra);
            targetUrl = jsonObject.getString("targetUrl");
            orderNo = jsonObject.getString("orderNo");
            // Same rule as start(): a missing or non-numeric "type" becomes 1.
            type = TextUtils.isDigitsOnly(String.valueOf(jsonObject.getString("type"))) ? jsonObject.getIntValue("type") : 1;
            productId = jsonObject.getString("productId");
            skuId = jsonObject.getString("skuId");
            isImmersive = jsonObject.getBooleanValue("isImmersive");
            threadId = jsonObject.getString("threadId");
            streamType = jsonObject.getByteValue("streamType");
            activityCode = jsonObject.getString("activityCode");
            reviewsNo = jsonObject.getString("reviewsNo");
            positionCommentId = jsonObject.getString("positionCommentId");
            positionCommentReplyId = jsonObject.getString("positionCommentReplyId");
            questionId = jsonObject.getString("questionId");
            positionAnswerId = jsonObject.getString("positionAnswerId");
            // The "type" key is read again as a string for the ranking category, as in start().
            categoryId = jsonObject.getString("type");
            String customerServiceEntryConfig = jsonObject.getString("customerServiceEntryConfigRspDto");
            if (!TextUtils.isEmpty(customerServiceEntryConfig)) {
                MessageInteractionCustomerServiceExtraEntity messageInteractionCustomerServiceExtraEntity = JsonUtils.fromJson(customerServiceEntryConfig, MessageInteractionCustomerServiceExtraEntity.class);
                if (messageInteractionCustomerServiceExtraEntity != null) {
                    pageType = messageInteractionCustomerServiceExtraEntity.pageType;
                }
            }
        }

        switch (pushEntity.redirectType) {
            case "3": {
                String defaultSkuId = pushEntity.getDefaultSkuId();
                String eventCode = pushEntity.getEventCode();
                int eventType = pushEntity.getEventType();
                // Event type 22 with a non-empty event code gives the crowdfunding product Intent.
                // Any other case gives the plain product Intent with the entity's default SKU.
                if (!TextUtils.isEmpty(eventCode) && eventType == 22) {
                    return ProductDetailActivity.getCrowdfundingIntentWithContent(pushEntity.resource, defaultSkuId, eventCode);
                }
                return ProductDetailActivity.getIntentWithContent(pushEntity.resource, defaultSkuId);
            }
            case "1":
                // Same match order as start(). Each hit rewrites the entity to a type "2" page
                // code and recurses, and the first match wins.
                if (pushEntity.resource.contains(UrlConfig.get().getCrowdfundingUrl())) {
                    pushEntity.redirectType = "2";
                    pushEntity.resource = "16";
                    return getPushIntent(pushEntity);
                }
                if (pushEntity.resource.contains(UrlConfig.get().getLotteryUrl())) {
                    pushEntity.redirectType = "2";
                    pushEntity.resource = "17";
                    return getPushIntent(pushEntity);
                }
                if (pushEntity.resource.contains(UrlConfig.get().getBenefitPackageUrl())) {
                    pushEntity.redirectType = "2";
                    pushEntity.resource = "31";
                    return getPushIntent(pushEntity);
                }
                if (pushEntity.resource.contains(UrlConfig.get().getRankingUrl())) {
                    pushEntity.redirectType = "2";
                    pushEntity.resource = "36";
                    return getPushIntent(pushEntity);
                }
                if (pushEntity.resource.contains("pageId")) {
                    String queryPageId = Uri.parse(pushEntity.resource).getQueryParameter("pageId");
                    if (pushEntity.resource.contains(UrlConfig.get().getToyBrickUrl(queryPageId))) {
                        pushEntity.redirectType = "2";
                        pushEntity.resource = "20";
                        // The entity's extra is replaced with JSON carrying just the page id
                        // before the recursive call.
                        pushEntity.extra = String.format("{\"pageId\":\"%1$s\"}", queryPageId);
                        return getPushIntent(pushEntity);
                    }
                }
                if (pushEntity.resource.contains(UrlConfig.get().getInternalPurchaseUrl())) {
                    pushEntity.redirectType = "2";
                    pushEntity.resource = "38";
                    return getPushIntent(pushEntity);
                }
                String cnProtectionUrl = UrlConfig.get().getCnProtectionUrl();
                if (RegionHelper.get().isChina() && pushEntity.resource.contains(cnProtectionUrl)) {
                    pushEntity.redirectType = "2";
                    pushEntity.resource = "37";
                    return getPushIntent(pushEntity);
                }
                // An unmatched URL becomes an in-app web page Intent. There is no app-store back
                // flag here, unlike start().
                return H5Activity.getIntentWithParams(pushEntity.resource, isImmersive);
            case "2":
                switch (pushEntity.resource) {
                    case "0":
                        // Before returning the main-screen Intent, an event asks listeners to
                        // refresh their push data. The whole entity is then serialized as the
                        // Intent's content.
                        EventBus.getDefault().post("store_push_data_refresh", Boolean.TRUE);
                        return mStartListener != null ? mStartListener.getMainIntentWithContent(JsonUtils.toJsonString(pushEntity)) : null;
                    case "3":
                        // Cases that need the listener return null when it is unset.
                        return mStartListener != null ? mStartListener.getAccountInfoIntentWithContent() : null;
                    case "6":
                        return mStartListener != null ? mStartListener.getSetIntentWithContent() : null;
                    case "1":
                        return MyOrderActivity.getIntentWithContent();
                    case "21":
                        return OrderDetailActivity.getIntentWithContent(orderNo, type);
                    case "22":
                        return EditProductReviewActivity.getIntentWithContent(orderNo, skuId, productId);
                    case "7":
                        return MyCouponsActivity.getIntentWithContent();
                    case "10":
                        // Only pageType is passed. The customer-service URL that start() uses is
                        // not read on this path.
                        return EchatActivty.getIntentWithContent(pageType);
                    case "5":
                        return H5Activity.getIntentWithParams(UrlConfig.get().getMyH5Url(), false);
                    case "11":
                        return DepositPlaceOrderActivity.getIntentWithContent();
                    case "9":
                        return FlashDealsActivity.getIntentWithContent();
                    case "8":
                        return MyReviewsActivity.getIntentWithContent();
                    case "4":
                        return AddressActivity.getIntentWithContent();
                    case "17":
                        return LotteryActivity.getIntentWithContent();
                    case "2":
                        return MyRPassActivity.getIntentWithContent();
                    case "12":
                        return CoinsActivity.getIntentWithContent();
                    case "13":
                        return CoinsStoreActivity.getIntentWithContent();
                    case "14":
                        return CoinsDetailListActivity.getIntentWithContent();
                    case "16":
                        return CrowdfundingListActivity.getIntentWithContent();
                    case "15":
                        return CouponsCenterActivity.getIntentWithContent();
                    case "19":
                        return LotteryDetailActivity.getIntentWithContent(pushEntity.getEventCode());
                    case "20":
                        return ToyBrickActivity.getIntentWithContent(pushEntity.getPageId());
                    case "23":
                        return LiveListActivity.getIntentWithContent();
                    case "24":
                        return LiveActivity.getIntentWithContent(pushEntity.getLiveBaseId());
                    case "27":
                        return ProtectionPurchaseImeiCheckActivity.getIntentWithContent();
                    case "31":
                        return BenefitPackageActivity.getIntentWithContent(activityCode);
                    case "32":
                        return ReviewsDetailActivity.getIntentWithContent(reviewsNo, positionCommentId, positionCommentReplyId);
                    case "33":
                        return QAListActivity.getIntentWithContent(productId);
                    case "34":
                        return QADetailActivity.getIntentWithContent(productId, questionId, positionAnswerId);
                    case "35":
                        // The "my questions" Intent always gets 0 as its argument, as in start().
                        return QAMyActivity.getIntentWithContent(0);
                    case "25":
                        return TaskCenterActivity.getIntentWithContent();
                    case "29":
                        return PostDetailActivity.getIntentWithContent(targetUrl);
                    case "26":
                        return MembershipActivity.getIntentWithContent();
                    case "30":
                        return RmCommunityManager.get().getVideoStreamActivityIntent(threadId, streamType);
                    case "28":
                        return TopicActivity.getIntentWithContent(targetUrl);
                    case "36":
                        return RankingActivity.getIntentWithContent(categoryId);
                    case "37":
                        return CnProtectionPurchaseImeiCheckActivity.getIntentWithContent();
                    case "38":
                        return InternalPurchaseActivity.getIntentWithContent();
                }
                // A page code with no case gives null. Unlike start(), there is no targetUrl
                // fallback here.
                break;
            case "4":
                // The application context stands in for an Activity. getBrowserIntent adds
                // NEW_TASK, which lets the Intent start from it.
                return getBrowserIntent(AppContextHolder.get(), pushEntity.resource);
        }

        // Every other redirect type, including the deep-link type "6" that start() handles, gives
        // null.
        return null;
    }
}
