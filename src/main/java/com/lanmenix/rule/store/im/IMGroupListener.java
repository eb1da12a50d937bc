/*
 * Receives a group's id and its attribute map when that group's attributes change.
 */
package com.lanmenix.rule.store.im;

import java.util.Map;

public interface IMGroupListener {
    void onGroupAttributeChanged(String groupId, Map<String, String> groupAttributeMap);
}
