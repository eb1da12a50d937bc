package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.platform.usercenter.support.webview.UcLoadingWebActivity;

import java.util.Map;

public class ARouter$$Group$$webloading implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/webloading/innerbrowser", RouteMeta.build(RouteType.ACTIVITY, UcLoadingWebActivity.class,
                "/webloading/innerbrowser", "webloading", null, -1, -2147483648));
    }
}
