/*
 * Connects the credit SDK to the account system for this app. getInstance lazily creates one
 * shared helper, and changeEnv points the account SDK at a test or release environment. init
 * builds the credit agent with the given app code. On brand devices the agent gets only a
 * member-brand dispatcher. On other devices it also gets device details and an account dispatcher,
 * which answers the SDK's account and sign-in queries through the AcAccountManager client for the
 * same app code and replies on the UI thread.
 */
package com.rm.third.coins;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.platform.usercenter.account.ams.AcAccountManager;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.ipc.AcAccountInfo;
import com.platform.usercenter.credits.AccountCallBack;
import com.platform.usercenter.credits.UCCreditAgent;
import com.platform.usercenter.credits.UcAccountDispatcher;
import com.platform.usercenter.credits.UcExternalInfoDispatcher;
import com.platform.usercenter.credits.UcMemberInfoDispatcher;
import com.platform.usercenter.mctools.thread.BackgroundExecutor;
import com.lanmenix.account.AccountHelper;
import com.lanmenix.base.util.DeviceUtils;
import com.lanmenix.rule.store.coins.CoinsHelperParent;
import com.lanmenix.rule.store.common.CommonStatisticsListener;

public class CoinsHelper implements CoinsHelperParent {

    /**
     * Holds the shared instance created by the first getInstance call.
     */
    private static CoinsHelper mHelper;

    private CommonStatisticsListener mStatisticsListener;

    /**
     * Double-checked creation. The unlocked null test skips the lock once the instance exists. The
     * second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static CoinsHelperParent getInstance() {
        if (mHelper == null) {
            synchronized (CoinsHelper.class) {
                if (mHelper == null) {
                    mHelper = new CoinsHelper();
                }
            }
        }
        return mHelper;
    }


    @Override
    public void changeEnv(boolean isTest) {
        // isTest selects ENV_TEST_1, otherwise ENV_RELEASE, and the builder is handed to
        // AccountAgent.config.
        AccountAgent.config(new AccountSDKConfig.Builder().env(isTest ? AccountSDKConfig.ENV.ENV_TEST_1 : AccountSDKConfig.ENV.ENV_RELEASE));
    }

    @Override
    public void init(Context context, boolean isLogEnable, String appCode) {
        // Both branches report the member brand as Brand.BRAND_ORANGE. The difference is that
        // non-brand devices also register external device details and an account dispatcher.
        if (AccountHelper.getInstance().isBrandDevice(context)) {
            new UCCreditAgent.Builder(context)
                    .setAppCode(appCode)
                    .setMemberInfoDispatcher(new UcMemberInfoDispatcher() {
                        @Override
                        public Brand getMemberBrand(Context context) {
                            return Brand.BRAND_ORANGE;
                        }
                    }).build();
        } else {
            new UCCreditAgent.Builder(context)
                    .setAppCode(appCode)
                    .setMemberInfoDispatcher(new UcMemberInfoDispatcher() {
                                                 @Override
                                                 public Brand getMemberBrand(Context context) {
                                                     return Brand.BRAND_ORANGE;
                                                 }
                                             }
                    ).setExternalInfoDispatcher(new UcExternalInfoDispatcher() {
                @Override
                public String getBusinessSystem(Context context) {
                    return Build.BRAND.toLowerCase();
                }

                @Override
                public boolean isExternalDevice(Context context) {
                    // Always reports an external device; this dispatcher is registered only in the
                    // non-brand branch.
                    return true;
                }


                // Tablets, as judged by DeviceUtils.isTablet, report DEVICE_TYPE_PAD; every other
                // device reports DEVICE_TYPE_MOBILE.
                @Override
                public UcExternalInfoDispatcher.DeviceType getDeviceType(Context context) {
                    if (DeviceUtils.isTablet(context)) {
                        return UcExternalInfoDispatcher.DeviceType.DEVICE_TYPE_PAD;
                    }
                    return UcExternalInfoDispatcher.DeviceType.DEVICE_TYPE_MOBILE;
                }
            })

                    .setAccountDispatcher(new UcAccountDispatcher() {
                        @Override
                        public void getAccountEntity(Context context, final AccountCallBack<AccountCallBack.AccountEntity> accountCallBack) {
                            // The account info request is asynchronous. Its reply goes to
                            // dispatchAccountEntity, which moves to the UI thread before calling
                            // back.
                            AcAccountManager.getClient(appCode)
                                    .getAccountInfo(acApiResponse -> dispatchAccountEntity(accountCallBack, context, acApiResponse));
                        }

                        @Override
                        public String getToken(Context context) {
                            return AcAccountManager.getOldToken(context);
                        }

                        @Override
                        public boolean isLogin(Context context) {
                            // Login state is judged only by whether the client holds a token, with
                            // no network check.
                            return AcAccountManager.getClient(appCode).isTokenExist();
                        }

                        @Override
                        public void reqSignInAccount(final Context context, final AccountCallBack<AccountCallBack.ReSigninInfo> callBack) {
                            // Starts a login through the client and, once it finishes, fetches
                            // account info. The SDK therefore receives the signed-in user's
                            // details built from that second reply.
                            AcAccountManager.getClient(appCode)
                                    .login(context, true, acApiResponse -> fetchReSigninInfoAfterLogin(appCode, callBack, context, acApiResponse));
                        }

                        private void fetchReSigninInfoAfterLogin(String appCode, final AccountCallBack<AccountCallBack.ReSigninInfo> callBack, final Context context, AcApiResponse acApiResponse) {
                            AcAccountManager.getClient(appCode)
                                    .getAccountInfo(acApiResponse1 -> dispatchReSigninInfo(callBack, context, acApiResponse1));

                        }


                        // A null callback ends here, so no UI-thread task is queued for a result
                        // nobody would receive.
                        private void dispatchReSigninInfo(final AccountCallBack callBack, final Context context, final AcApiResponse response) {
                            if (callBack == null) {
                                return;
                            }
                            BackgroundExecutor.runOnUiThread(() -> buildReSigninInfo(response, callBack, context));

                        }

                        // The SDK gets null when the request failed or returned no data. Otherwise
                        // the token comes from getOldToken, and the ssoid and user name come from
                        // the AcAccountInfo in the reply.
                        private void buildReSigninInfo(AcApiResponse response, AccountCallBack accountCallBack, Context context) {
                            if (response.isSuccess() && response.getData() != null) {
                                AccountCallBack.ReSigninInfo info = new AccountCallBack.ReSigninInfo();
                                info.authToken = AcAccountManager.getOldToken(context);
                                info.ssoid = ((AcAccountInfo) response.getData()).getSsoid();
                                info.userName = ((AcAccountInfo) response.getData()).getUserName();
                                accountCallBack.callBack(info);
                            } else {
                                accountCallBack.callBack(null);
                            }
                        }

                        private void dispatchAccountEntity(final AccountCallBack accountCallBack, final Context context, final AcApiResponse response) {
                            if (accountCallBack == null) {
                                return;
                            }
                            BackgroundExecutor.runOnUiThread(() -> buildAccountEntity(response, accountCallBack, context));
                        }

                        // Follows the same pattern as buildReSigninInfo but fills the fuller
                        // AccountEntity, adding account name and country. A failure or missing
                        // data again yields callBack(null).
                        private void buildAccountEntity(AcApiResponse response, AccountCallBack accountCallBack, Context context) {
                            if (response.isSuccess() && response.getData() != null) {
                                AccountCallBack.AccountEntity info = new AccountCallBack.AccountEntity();
                                info.ssoid = ((AcAccountInfo) response.getData()).getSsoid();
                                info.accountName = ((AcAccountInfo) response.getData()).getAccountName();
                                info.accountCountry = ((AcAccountInfo) response.getData()).getCountry();
                                info.authToken = AcAccountManager.getOldToken(context);
                                info.userName = ((AcAccountInfo) response.getData()).getUserName();
                                accountCallBack.callBack(info);
                            } else {
                                accountCallBack.callBack(null);
                            }
                        }

                    }).build();

        }


    }

    @Override
    public void startCreditHistoryActivity(Activity activity, String mAppCode) {
        // The launch Bundle carries EXTRA_IS_FORCE_SDK set to true for the credit history screen.
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_IS_FORCE_SDK", true);
        UCCreditAgent.startCreditHistoryActivity(activity, bundle);
    }

    /**
     * Has an empty body, so a listener passed here is neither stored nor called.
     */
    @Deprecated
    @Override
    public void registerStatistics(CommonStatisticsListener statistics) {
    }
}
