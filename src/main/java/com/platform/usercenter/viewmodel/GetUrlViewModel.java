/*
 * Fetches a business page URL on demand. Each new value of mBusinessType switches mGetUrl to a
 * fresh request from the data source, and the result is mapped into a Resource that wraps the URL
 * string.
 */
package com.platform.usercenter.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.platform.usercenter.basic.core.mvvm.Resource;
import com.platform.usercenter.repository.remote.RemoteAccountDataSource;

/**
 * Setting mBusinessType fetches the page URL of that business (e.g. the forgotten-password page).
 */
public class GetUrlViewModel extends ViewModel {
    public final MutableLiveData<String> mBusinessType = new MutableLiveData<>();
    public final LiveData<Resource<UrlResult>> mGetUrl;

    public static class UrlResult {
        private final String requestUrl;

        UrlResult(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public String getRequestUrl() {
            return requestUrl;
        }
    }

    public GetUrlViewModel(RemoteAccountDataSource dataSource) {
        // switchMap drops the previous request's source, so observers see only the latest type's
        // result, and nothing is fetched until mGetUrl is observed. Status, code and message pass
        // through unchanged, and a null URL stays null data.
        mGetUrl = Transformations.switchMap(mBusinessType, type -> Transformations.map(dataSource.getBusinessUrl(type),
                r -> new Resource<>(r.status, r.data == null ? null : new UrlResult(r.data), r.code, r.message)));
    }
}
