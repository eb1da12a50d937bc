package com.platform.usercenter.third.ui;

import com.platform.usercenter.ui.BaseInjectFragment;

/** A screen of the third-party account binding: binding a third-party account. Its content is not part of this program. */
public class ThirdAccountBindFragment extends BaseInjectFragment {
}
