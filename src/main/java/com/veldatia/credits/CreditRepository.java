/*
 * Implements the credit repository over two Retrofit clients, one for CreditApi and one for
 * MyGreenApi. Both are built when the repository is constructed. Each query wraps a new
 * per-request call object in BaseNetworkBound and returns it as LiveData of Resource. Token-bound
 * queries write the token into the request and then regenerate the signature. No-token queries
 * only sign, except the whitelist, which is sent as given. Server config results are also saved to
 * shared preferences per environment.
 */
package com.veldatia.credits;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.platform.usercenter.credits.data.request.GetDailySignInfoRequest;
import com.platform.usercenter.credits.data.request.GetFlipDialogRequest;
import com.platform.usercenter.credits.data.request.GetServerConfigRequest;
import com.platform.usercenter.credits.data.request.GetSignInfoRequest;
import com.platform.usercenter.credits.data.request.GetSignRuleRequest;
import com.platform.usercenter.credits.data.request.GetWhitelistRequest;
import com.platform.usercenter.credits.data.request.UserSignRequest;
import com.platform.usercenter.credits.data.response.CreditSignInBean;
import com.platform.usercenter.credits.data.response.GetDailySignInfoData;
import com.platform.usercenter.credits.data.response.GetFlipDialogData;
import com.platform.usercenter.credits.data.response.UserSignData;
import com.platform.usercenter.credits.respository.ICreditRepository;
import com.platform.usercenter.credits.respository.api.CreditApi;
import com.platform.usercenter.credits.respository.api.MyGreenApi;
import com.platform.usercenter.credits.sdk.CreditConstant;
import com.platform.usercenter.mcbasic.mvvm.BaseNetworkBound;
import com.platform.usercenter.mcbasic.mvvm.CoreResponse;
import com.platform.usercenter.mcbasic.mvvm.Resource;
import com.platform.usercenter.mcbasic.mvvm.protocol.BaseProtocolNoTokenHandle;
import com.platform.usercenter.mcbasic.provider.McCommonXor8Provider;
import com.platform.usercenter.mcnetwork.McNetworkModule;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.storage.McSPreferenceCommonHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CreditRepository implements ICreditRepository {
  /**
   * Both holders are filled at construction, so the environment read at that moment fixes the base
   * URLs this instance uses.
   */
  public CreditApiHolder  apiHolder = new CreditApiHolder(createCreditApi());
  public CreditApiHolder2 greenHolder = new CreditApiHolder2(createGreenApi());
  
  /**
   * Builds a network module for one base URL. CreditRequestInterceptor is registered through
   * setFirstInterceptors and CreditBizHeader2 manages headers.
   */
  public final McNetworkModule buildModule(String url, boolean isDebug) {
    return (new McNetworkModule.Builder(url))
        .setIsDebug(isDebug)
        .setFirstInterceptors(new CreditRequestInterceptor())
        .setBizHeaderManager(new CreditBizHeader2()).build();
  }
  
  public final CreditApi createCreditApi() {
    String serverUrl;
    // Environment 1 picks one URL, 2 and 3 share another, and every other value, including 0, uses
    // the default. Debug comes from hasCreditEnv, so it is on for any non-zero value, even one
    // such as 4 that falls to the default URL.
    switch (CreditConstant.getCreditEnv()) {
      case 1:
        serverUrl = McCommonXor8Provider.getNormalStrByDecryptXOR8("`||x{2''akzmla|{%kdamf|%kf%|m{|89&\u007fifqgd&kge'");
        break;
      case 2:
      case 3:
        serverUrl = McCommonXor8Provider.getNormalStrByDecryptXOR8("`||x{2''bn;%kdamf|%|m{|&\u007fifqgd&kge'");
        break;
      default:
        serverUrl = McCommonXor8Provider.getNormalStrByDecryptXOR8("`||x{2''akzmla|{%kdamf|%kf&`mq|ixegja&kge'");;
    }
    // The module's normal Retrofit instance turns the CreditApi interface into the client that
    // every call class reaches through apiHolder.
    return (CreditApi)buildModule(serverUrl, CreditSdkInit.hasCreditEnv()).provideNormalRetrofit().create(
                                                                                        CreditApi.class);
  }
  
  public final MyGreenApi createGreenApi() {
    String mycreditUrl;
    // Same environment mapping as createCreditApi, with a separate set of base URLs for the
    // MyGreenApi client.
    switch (CreditConstant.getCreditEnv()) {
      case 1:
        mycreditUrl = McCommonXor8Provider.getNormalStrByDecryptXOR8("`||x{2''eqgxxg%kdamf|%kf%|m{|89&\u007fifqgd&kge'");
        break;
      case 2:
      case 3:
        mycreditUrl =  McCommonXor8Provider.getNormalStrByDecryptXOR8("`||x{2''eqgxxg%kdamf|%kf%|m{|8;&\u007fifqgd&kge'");
        break;
      default:
        mycreditUrl = McCommonXor8Provider.getNormalStrByDecryptXOR8("`||x{2''eqgxxg%kdamf|%kf&`mq|ixegja&kge'");
    }
    return (MyGreenApi)buildModule(mycreditUrl, CreditSdkInit.hasCreditEnv()).provideNormalRetrofit().create(
                                                                              MyGreenApi.class);
  }


  @Override
  public LiveData<Resource<GetDailySignInfoData>> getDailySignInfoData(GetDailySignInfoRequest signRequest) {
    // TokenBoundCall hands the current token to createCall. The token is set before generateSign,
    // so the signature is computed with it in place.
    return new BaseNetworkBound<GetDailySignInfoData>(
          new TokenBoundCall<GetDailySignInfoData>() {
            @Override
            @NonNull
            public LiveData<CoreResponse<GetDailySignInfoData>> createCall(String token) {
              signRequest.token = token;
              signRequest.generateSign();
              // A new call object is built each time createCall runs, and its liveData is what
              // this query returns.
              return new DailySignInfoCall(apiHolder, signRequest).liveData;
            }
          }
    ).asLiveData();
  }

  @Override
  public LiveData<Resource<GetFlipDialogData>> getFlipDialogData(GetFlipDialogRequest flipDialogRequest) {
    // Same token-then-sign order as getDailySignInfoData, fetched through FlipDialogFetcher.
    return new BaseNetworkBound<GetFlipDialogData>(
          new TokenBoundCall<GetFlipDialogData>() {
            @Override
            @NonNull
            public LiveData<CoreResponse<GetFlipDialogData>> createCall(String token) {
              flipDialogRequest.token = token;
              flipDialogRequest.generateSign();
              return new FlipDialogFetcher(apiHolder, flipDialogRequest).liveData;
            }
          }
    ).asLiveData();
  }

  @Override
  public LiveData<String> getSecondaryToken() {
    AtomicBoolean atomicBoolean = CreditSdkInit.regionInitDone;
    // Delegates to CreditAccountHelper with the app-wide context from McBaseApp.
    return CreditAccountHelper.getSecondaryToken(McBaseApp.getContext());
  }

  @Override
  public LiveData<Resource<String>> getServerConfig(GetServerConfigRequest serverConfigRequest) {
    // No token is involved, so createCall only signs the request before building the fetcher.
    return new BaseNetworkBound<String>(
          new BaseProtocolNoTokenHandle<String>() {
            @Override
            @NonNull
            public LiveData<CoreResponse<String>> createCall() {
              serverConfigRequest.generateSign();
              return new ServerConfigFetcher(apiHolder, serverConfigRequest).liveData;
            }
            @Override
            public boolean shouldSaveResult() {
              return true;
            }
            @Override
            public void saveCallResult(@NonNull String result) {
              super.saveCallResult(result);
              Context context = McBaseApp.getContext();
              // Both keys end in the environment number, so each environment keeps its own cached
              // URL and fetch time. For example, with environment 2 the keys are
              // key_last_config_url_time_2 and key_last_config_url_2.
              McSPreferenceCommonHelper.setLong(context, "key_last_config_url_time_" + CreditConstant.getCreditEnv(), System.currentTimeMillis());
              context = McBaseApp.getContext();
              McSPreferenceCommonHelper.setString(context, "key_last_config_url_" + CreditConstant.getCreditEnv(), result);
            }
          }
    ).asLiveData();
  }

  @Override
  public LiveData<Resource<CreditSignInBean>> getSignInfo(GetSignInfoRequest signInfoRequest) {
    // Token and signature are set as in getDailySignInfoData, and the request is served through
    // SignInfoFetcher.
    return new BaseNetworkBound<CreditSignInBean>(
          new TokenBoundCall<CreditSignInBean>() {
              @Override
              @NonNull
              public LiveData<CoreResponse<CreditSignInBean>> createCall(String token) {
                  signInfoRequest.token = token;
                  signInfoRequest.generateSign();
                  return new SignInfoFetcher(apiHolder, signInfoRequest).liveData;
              }
          }
    ).asLiveData();
  }

  @Override
  public LiveData<Resource<String>> getSignRule(GetSignRuleRequest signRuleRequest) {
    // Signed without a token, like getServerConfig, but the result is not persisted.
    return new BaseNetworkBound(
            new BaseProtocolNoTokenHandle<String>() {
              @Override
              @NonNull
              public LiveData<CoreResponse<String>> createCall() {
                signRuleRequest.generateSign();
                return new SignRuleFetcher(apiHolder, signRuleRequest).liveData;
              }
            }
    ).asLiveData();
  }

  @Override
  public LiveData<Resource<String>> getWhiteList(GetWhitelistRequest whiteListRequest) {
    return new BaseNetworkBound<String>(
            new BaseProtocolNoTokenHandle<String>() {
              @Override
              @NonNull
              public LiveData<CoreResponse<String>> createCall() {
                // Goes through greenHolder to the MyGreenApi client. Unlike the other requests,
                // generateSign is not called.
                return new WhiteListCall(greenHolder, whiteListRequest).liveData;
              }
            }
    ).asLiveData();
  }

  @Override
  public LiveData<Resource<UserSignData>> userSign(UserSignRequest userSignRequest) {
    return new BaseNetworkBound<UserSignData>(
            new TokenBoundCall<UserSignData>() {
              @Override
              @NonNull
              public LiveData<CoreResponse<UserSignData>> createCall(String token) {
                // Token and then signature are set before UserSignCall is built, as in the other
                // token-bound queries.
                userSignRequest.token = token;
                userSignRequest.generateSign();
                return new UserSignCall(apiHolder, userSignRequest).liveData;
              }
            }
    ).asLiveData();
  }
}
