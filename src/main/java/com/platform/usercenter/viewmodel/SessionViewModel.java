/*
 * Fields shared by the screens of one activity: the process token and user name written after a
 * check, the show type, and LiveData that signal completion and progress.
 */
package com.platform.usercenter.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.platform.usercenter.data.LoginRegisterBean;
import com.platform.usercenter.data.ProgressBean;

/**
 * State the login and registration screens of one host share.
 */
public class SessionViewModel extends ViewModel {
    public String mProcessToken;
    public String mUserName;
    public String mCountryCode;
    public String mFrom;
    /**
     * Stays FULL_SCREEN until a caller changes it.
     */
    public String mShowType = "FULL_SCREEN";
    public LoginRegisterBean mLoginRegisterBean;
    /**
     * Set to true after mLoginRegisterBean has been filled, as FullThirdEventListener does.
     */
    public final MutableLiveData<Boolean> mLoginRegisterProcessComplete = new MutableLiveData<>();
    public final MutableLiveData<ProgressBean> mProgressLiveData = new MutableLiveData<>();
}
