/*
 * Builds the account centre's view models for a ViewModelProvider. create compares the requested
 * class against a fixed list and constructs the match with one of the two remote data sources
 * passed to the constructor. SessionViewModel needs neither source, OneKeyViewModel gets the
 * one-key source, and each other listed model gets the account source. Any other class falls back
 * to its no-argument constructor.
 */
package com.platform.usercenter.di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.platform.usercenter.repository.remote.RemoteAccountDataSource;
import com.platform.usercenter.repository.remote.RemoteOneKeyDataSource;
import com.platform.usercenter.viewmodel.GetUrlViewModel;
import com.platform.usercenter.viewmodel.LoginViewModel;
import com.platform.usercenter.viewmodel.OneKeyViewModel;
import com.platform.usercenter.viewmodel.RegisterViewModel;
import com.platform.usercenter.viewmodel.SessionViewModel;
import com.platform.usercenter.viewmodel.SettingUserInfoViewModel;
import com.platform.usercenter.viewmodel.VerifyViewModel;

/**
 * The ViewModelProvider.Factory binding: builds each view model of the account centre with its
 * data source.
 */
public class UcViewModelFactory implements ViewModelProvider.Factory {
    private final RemoteAccountDataSource mAccount;
    private final RemoteOneKeyDataSource mOneKey;

    public UcViewModelFactory(RemoteAccountDataSource account, RemoteOneKeyDataSource oneKey) {
        mAccount = account;
        mOneKey = oneKey;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Matching is by class identity, so a subclass of a listed view model is not matched here
        // and goes to the reflective fallback.
        if (modelClass == SessionViewModel.class) {
            return (T) new SessionViewModel();
        } else if (modelClass == LoginViewModel.class) {
            return (T) new LoginViewModel(mAccount);
        } else if (modelClass == VerifyViewModel.class) {
            return (T) new VerifyViewModel(mAccount);
        } else if (modelClass == GetUrlViewModel.class) {
            return (T) new GetUrlViewModel(mAccount);
        } else if (modelClass == RegisterViewModel.class) {
            return (T) new RegisterViewModel(mAccount);
        } else if (modelClass == OneKeyViewModel.class) {
            return (T) new OneKeyViewModel(mOneKey);
        } else if (modelClass == SettingUserInfoViewModel.class) {
            return (T) new SettingUserInfoViewModel(mAccount);
        }
        // A class with no accessible no-argument constructor, or whose constructor throws, ends as
        // an IllegalArgumentException carrying the cause.
        try {
            return modelClass.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("unknown view model " + modelClass, e);
        }
    }
}
