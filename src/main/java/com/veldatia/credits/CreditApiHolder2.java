/*
 * Holds one MyGreenApi instance, set in the constructor, so it can be passed around as a single
 * object.
 */
package com.veldatia.credits;

import com.platform.usercenter.credits.respository.api.MyGreenApi;

public final class CreditApiHolder2 {

    /**
     * 此处使用mygreenapi接口做的服务器请求
     */
    public MyGreenApi api;

    public CreditApiHolder2(MyGreenApi api) {
        this.api = api;
    }

}
