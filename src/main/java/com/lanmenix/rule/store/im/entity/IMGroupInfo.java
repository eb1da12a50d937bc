/*
 * A group's id and its custom info, stored as named byte arrays.
 */
package com.lanmenix.rule.store.im.entity;

import java.util.Map;

public class IMGroupInfo {
    public String groupId;
    public Map<String, byte[]> customInfo;
}
