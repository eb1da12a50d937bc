package com.platform.usercenter.third.ui;

import com.platform.usercenter.ui.BaseInjectFragment;

/** A screen of the third-party account binding: the third-party accounts of the user. Its content is not part of this program. */
public class ThirdAccountListFragment extends BaseInjectFragment {
}
