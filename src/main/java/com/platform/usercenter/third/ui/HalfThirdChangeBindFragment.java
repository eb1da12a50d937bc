package com.platform.usercenter.third.ui;

import com.platform.usercenter.ui.BaseInjectFragment;

/** A screen of the third-party account binding: moving a third-party account to this account, in half a screen. Its content is not part of this program. */
public class HalfThirdChangeBindFragment extends BaseInjectFragment {
}
