package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.platform.usercenter.ui.login.primary.AccountLoginThirdPartyFragment;

import java.util.Map;

public class ARouter$$Group$$third_login implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/third_login/third_fragment", RouteMeta.build(RouteType.FRAGMENT, AccountLoginThirdPartyFragment.class,
                "/third_login/third_fragment", "third_login", null, -1, -2147483648));
    }
}
