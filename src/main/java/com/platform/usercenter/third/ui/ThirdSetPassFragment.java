package com.platform.usercenter.third.ui;

import com.platform.usercenter.ui.BaseInjectFragment;

/** A screen of the third-party account binding: the password of a new account. Its content is not part of this program. */
public class ThirdSetPassFragment extends BaseInjectFragment {
}
