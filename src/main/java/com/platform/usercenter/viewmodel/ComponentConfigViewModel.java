/*
 * Holds the third-party login components for the login screens. The constructor maps four
 * ThirdType names to their icon and label. It reads the order string from the cloud config, with
 * WEI_XIN,KOU_KOU as the default, and the last used third-party login from storage. It then
 * publishes the first name in the order as the primary component. Screens read the primary through
 * LiveData or directly, and can clear the last-used mark.
 */
package com.platform.usercenter.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.ac.cache.UCSPHelper;
import com.platform.usercenter.account.R;
import com.platform.usercenter.account.third.ThirdType;
import com.platform.usercenter.configcenter.UcConfigManager;
import com.platform.usercenter.ui.login.ComponentConfigVo;

import java.util.HashMap;
import java.util.Map;

/**
 * The third-party login components of the login screens: their order comes from the cloud config
 * ("loginThirdOrders"), the first is the primary one, and the one last used is marked.
 */
public class ComponentConfigViewModel extends ViewModel {
    private static final String PRIMARY_TYPE = "third_party";

    /** A component the config names. */
    public static class ComponentConfig {
        public final String name;

        ComponentConfig(String name) {
            this.name = name;
        }
    }

    /**
     * Keyed by ThirdType.name(), the same form the order string uses, which lets
     * getPrimaryRegister test membership.
     */
    public final Map<String, ComponentConfigVo> componentVoMap = new HashMap<>();
    /**
     * Null after clearLastLoginConfigName, in which case no component counts as last used.
     */
    public String lastLoginConfigName;
    private final String mCurrentOrders;
    private final MutableLiveData<ComponentConfig> mPrimaryConfig = new MutableLiveData<>();

    public ComponentConfigViewModel() {
        componentVoMap.put(ThirdType.WEI_XIN.name(), new ComponentConfigVo(R.drawable.uc_third_wechat, R.string.uc_third_wechat, ThirdType.WEI_XIN.name()));
        componentVoMap.put(ThirdType.KOU_KOU.name(), new ComponentConfigVo(R.drawable.uc_third_qq, R.string.uc_third_qq, ThirdType.KOU_KOU.name()));
        componentVoMap.put(ThirdType.FB.name(), new ComponentConfigVo(R.drawable.uc_third_facebook, R.string.uc_third_facebook, ThirdType.FB.name()));
        componentVoMap.put(ThirdType.GG.name(), new ComponentConfigVo(R.drawable.uc_third_google, R.string.uc_third_google, ThirdType.GG.name()));
        mCurrentOrders = UcConfigManager.getInstance().getValue("loginThirdOrders", "WEI_XIN,KOU_KOU", String.class);
        lastLoginConfigName = UCSPHelper.getLastThirdLogin(BaseApp.mContext);
        // Set in the constructor, so the LiveData holds a value from the start. The order is split
        // on commas and the first entry trimmed: " KOU_KOU , WEI_XIN" makes KOU_KOU primary, and
        // an empty string gives an empty name.
        mPrimaryConfig.setValue(new ComponentConfig(mCurrentOrders.split(",")[0].trim()));
    }

    public LiveData<ComponentConfig> getPrimaryConfigLiveData() {
        return mPrimaryConfig;
    }

    public ComponentConfig getPrimaryConfig() {
        return mPrimaryConfig.getValue();
    }

    public String getPrimaryName() {
        ComponentConfig config = getPrimaryConfig();
        // Returns an empty string rather than null when no primary config is set.
        return config == null ? "" : config.name;
    }

    public String getPrimaryType() {
        return PRIMARY_TYPE;
    }

    public String getPrimaryRegister() {
        // Returns the text "true" or "false" for whether the primary name is one of the four
        // mapped types. For example, GG gives "true" and an unknown name gives "false".
        return String.valueOf(componentVoMap.containsKey(getPrimaryName()));
    }

    public String getCurrentOrders() {
        return mCurrentOrders;
    }

    public void clearLastLoginConfigName() {
        lastLoginConfigName = null;
    }
}
