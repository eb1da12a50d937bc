/*
 * Update-check reply; MainActivity's update dialog reads version, description and forceUpdate.
 */
package com.lanmenix.store.setting.model.entity;

/**
 * Reply of v2/latest-version.
 */
public class SettingCheckUpdateEntity {
    public boolean hasNewVersion;
    public String version;
    public String description;
    public String downloadUrl;
    public boolean forceUpdate;
}
