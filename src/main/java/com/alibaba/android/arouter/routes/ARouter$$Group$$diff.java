package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.platform.usercenter.ac.diff.DiffProviderImpl;

import java.util.Map;

public class ARouter$$Group$$diff implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/diff/provider", RouteMeta.build(RouteType.PROVIDER, DiffProviderImpl.class, "/diff/provider", "diff", null, -1, -2147483648));
    }
}
