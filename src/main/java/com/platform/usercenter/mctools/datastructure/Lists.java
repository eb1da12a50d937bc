package com.platform.usercenter.mctools.datastructure;

import java.util.List;

public final class Lists {
    private Lists() {
    }

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
