/*
 * A plain view model whose nested factory builds the third-party login model with the account data
 * source, and this class for any other requested type.
 */
package com.platform.usercenter.third.viewmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.BaseApp;
import com.platform.usercenter.di.AppComponent;

/** The third-party account screens' models. */
public class ThirdAccountViewModel extends ViewModel {

    /** Builds the third-party view models with the account server's data source. */
    public static class Factory implements ViewModelProvider.Factory {
        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            if (modelClass == ThirdLoginViewModel.class) {
                return (T) new ThirdLoginViewModel(AppComponent.get(BaseApp.mContext).accountDataSource());
            }
            // Every class other than ThirdLoginViewModel gets a ThirdAccountViewModel, so callers
            // should ask only for these two types.
            return (T) new ThirdAccountViewModel();
        }
    }
}
