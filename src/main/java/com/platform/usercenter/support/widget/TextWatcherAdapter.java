package com.platform.usercenter.support.widget;

import com.platform.usercenter.adapter.SimpleTextWatch;

/** TextWatcher with empty defaults, the same as SimpleTextWatch. */
public class TextWatcherAdapter extends SimpleTextWatch {
}
