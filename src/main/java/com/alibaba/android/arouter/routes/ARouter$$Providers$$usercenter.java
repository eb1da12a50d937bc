package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.platform.usercenter.ac.diff.DiffProviderImpl;

import java.util.Map;

public class ARouter$$Providers$$usercenter implements IProviderGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> providers) {
        providers.put("com.platform.usercenter.ac.diff.api.IDiffProvider",
                RouteMeta.build(RouteType.PROVIDER, DiffProviderImpl.class, "/diff/provider", "diff", null, -1, -2147483648));
        providers.put("com.platform.usercenter.ac.diff.api.IDiffOpProvider",
                RouteMeta.build(RouteType.PROVIDER, DiffProviderImpl.class, "/diff/provider", "diff", null, -1, -2147483648));
    }
}
