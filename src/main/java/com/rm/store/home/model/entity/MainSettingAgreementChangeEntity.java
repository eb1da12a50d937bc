/*
 * Holds one user-agreement change: version number, title, text and link.
 */
package com.rm.store.home.model.entity;

public class MainSettingAgreementChangeEntity {
    public int version;
    public String title;
    public String content;
    public String url;
}
