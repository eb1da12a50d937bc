package com.platform.usercenter.third.ui;

import com.platform.usercenter.ui.BaseInjectFragment;

/** A screen of the third-party account binding: confirming the user's identity. Its content is not part of this program. */
public class ThirdConfirmIdentityFragment extends BaseInjectFragment {
}
