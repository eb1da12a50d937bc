package com.platform.usercenter.credits.core.base;

import android.os.Message;

import com.platform.usercenter.mctools.handler.WeakHandlerHelper;
import com.platform.usercenter.mctools.log.McLogUtil;

/** Messages to a credits web page's handler: the page's bridges only post work to it, so a message is just logged. */
public class CreditWebHandlerCallback implements WeakHandlerHelper.IHandler {
    @Override
    public void handleMessage(Message message, Object owner) {
        McLogUtil.d("CreditWebExtFragment", "message " + message.what);
    }
}
