package com.heytap.webpro.jsapi;

import androidx.fragment.app.FragmentActivity;

/**
 * The page host a JS API runs for.
 */
public interface IJsApiFragment {

    FragmentActivity getActivity();
}
