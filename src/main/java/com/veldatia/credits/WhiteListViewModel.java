/*
 * Fetches the domain whitelist and applies it to the WebPro score manager with full scores per
 * domain. loadWhiteList returns early if the list was already applied, there is no app context, or
 * this is the UC package. Otherwise it creates a repository if needed and observes the whitelist
 * LiveData. On a successful, parsable response it stores the domains in shared preferences, builds
 * one DomainScoreEntity per domain and sets whiteListApplied.
 */
package com.veldatia.credits;

import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.heytap.webpro.score.DomainScoreEntity;
import com.heytap.webpro.score.WebProScoreManager;
import com.platform.usercenter.credits.data.request.GetWhitelistRequest;
import com.platform.usercenter.credits.data.response.GetWhitelistResponse;
import com.platform.usercenter.mcbasic.mvvm.Resource;
import com.platform.usercenter.mctools.McBaseApp;
import com.platform.usercenter.mctools.json.JsonUtil;
import com.platform.usercenter.mctools.log.McLogUtil;
import com.platform.usercenter.mctools.storage.McSPreferenceCommonHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class WhiteListViewModel extends ViewModel {
    public CreditRepository repository;
    /**
     * Static, so the flag is shared across instances. It is set only after a successful apply, so
     * a failed or pending load leaves room for another call.
     */
    public static boolean whiteListApplied = false;
    
    /**
     * 下载白名单，并配置到Webpro
     */
    public final void loadWhiteList() {
        if (whiteListApplied) {
            return;
        }
        if (McBaseApp.getContext() == null) {
            return;
        }
        
        // Skipped inside the UC package
        if (CreditHelper.isUcPackage(McBaseApp.getContext())) {
            return;
        }
        if (null == this.repository) {
            this.repository = new CreditRepository();
        }
        
        this.repository.getWhiteList(new GetWhitelistRequest()).observeForever(resource -> {
            // Non-success statuses and null data are ignored, which leaves whiteListApplied false.
            if (Resource.isSuccessed(resource.status)) {
                if (resource.data != null) {
                    GetWhitelistResponse it =
                            (GetWhitelistResponse) JsonUtil.stringToClass((String)resource.data, GetWhitelistResponse.class);
                    if (it == null) {
                        return;
                    }
                    // The raw domain set is saved before the score list is built, under the
                    // CONFIG_JS_DOMAIN_WHITELIST key.
                    McSPreferenceCommonHelper.setStringSet(McBaseApp.getContext(), "CONFIG_JS_DOMAIN_WHITELIST", it.domains);
                    ArrayList list = new ArrayList();
                    Iterator iterator = it.domains.iterator();
                    while (iterator.hasNext()) {
                        String str = (String) iterator.next();
                        DomainScoreEntity entity = new DomainScoreEntity();
                        entity.url = str;
                        // The overall score and all five category fields are set to 100 for each
                        // domain, so two domains give two identical entities differing only in
                        // url.
                        entity.score = 100;
                        entity.basicInfo = 100;
                        entity.location = 100;
                        entity.account = 100;
                        entity.data = 100;
                        entity.finance = 100;
                        list.add(entity);
                    }
                    // The whole list is serialized with Gson and handed over as a single JSON
                    // string.
                    WebProScoreManager.getInstance().setDomainScoreListString(new Gson().toJson(list));
                    // Set only after the list is handed over, so later calls skip the network
                    // request.
                    whiteListApplied = true;
                    McLogUtil.i("UcCreditSdk", "getWhiteListInner SetWhite " + true);
                }
                
            }
        });
    }
    
    
}
