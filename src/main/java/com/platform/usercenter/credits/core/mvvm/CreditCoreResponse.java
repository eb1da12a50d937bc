package com.platform.usercenter.credits.core.mvvm;

import com.platform.usercenter.mcbasic.mvvm.CoreResponse;

/** The credits servers' answer: {"code": 200 for success, "message":…, "data":…}. */
public class CreditCoreResponse<T> extends CoreResponse<T> {
}
