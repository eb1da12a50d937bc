package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route groups of the account centre, as the router's annotation processor writes them for the
 * @Route targets.
 */
public class ARouter$$Root$$usercenter implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("diff", ARouter$$Group$$diff.class);
        routes.put("third_login", ARouter$$Group$$third_login.class);
        routes.put("webloading", ARouter$$Group$$webloading.class);
    }
}
