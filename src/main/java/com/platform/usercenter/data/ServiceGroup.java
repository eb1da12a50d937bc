/*
 * One named group of services and its entries as the server sends them; ServiceParseInfo.parse
 * turns these groups into list rows.
 */
package com.platform.usercenter.data;

import java.util.List;

/** A group of login-and-security services as the server lists them. */
public class ServiceGroup {
    public String groupName;
    /**
     * May be null, in which case parse skips the whole group.
     */
    public List<ServiceListBean> serviceList;

    public static class ServiceListBean {
        public int serviceId;
        public String serviceName;
        public String labelStatus;
        public String serviceDetail;
        public String serviceDescription;
        public int serviceDetailCol;
        /**
         * Overwritten by ServiceParseInfo.parse: true for every entry of a group except its last.
         */
        public boolean showLine;
        public boolean conflict;
        public String conflictMsg;
        public String conflictConfirm;
        public String linkUrl;
    }
}
