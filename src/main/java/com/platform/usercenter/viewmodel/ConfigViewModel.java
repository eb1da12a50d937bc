package com.platform.usercenter.viewmodel;

import androidx.lifecycle.ViewModel;

/** The login screen's own config state. */
public class ConfigViewModel extends ViewModel {
}
