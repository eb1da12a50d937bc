/*
 * One entry returned by getShareList: an int icon and a name.
 */
package com.lanmenix.rule.common.share;

public class ShareItemEntity {
    public int icon;
    public String name;
}
