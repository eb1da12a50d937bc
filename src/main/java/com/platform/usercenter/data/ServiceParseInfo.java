/*
 * Turns a list of service groups into one flat list of rows, keeping the order of groups and of
 * entries.
 */
package com.platform.usercenter.data;

import java.util.ArrayList;
import java.util.List;

/** Service groups flattened to list rows; the first row of a group carries its name. */
public class ServiceParseInfo {

    public static class ServiceParseItem {
        public String groupName;
        public ServiceGroup.ServiceListBean serviceItem;
    }

    public static List<ServiceParseItem> parse(List<ServiceGroup> groups) {
        List<ServiceParseItem> items = new ArrayList<>();
        // No groups gives a new, empty list rather than null.
        if (groups == null) {
            return items;
        }
        for (ServiceGroup group : groups) {
            if (group.serviceList == null) {
                continue;
            }
            for (int i = 0; i < group.serviceList.size(); i++) {
                ServiceParseItem item = new ServiceParseItem();
                // Only a group's first row carries the name, so the name appears once per group.
                item.groupName = i == 0 ? group.groupName : null;
                item.serviceItem = group.serviceList.get(i);
                // This changes the entry itself, so the input list changes too. With three entries
                // the flags are true, true, false; a single entry gets false.
                item.serviceItem.showLine = i < group.serviceList.size() - 1;
                items.add(item);
            }
        }
        return items;
    }
}
