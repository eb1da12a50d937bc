/*
 * The four share choices that shareLink and ShareParameter select among.
 */
package com.lanmenix.rule.common.share;

public enum ShareType {
    WECHAT_SESSION, WECHAT_TIMELINE, SINA_WEIBO, COPY_LINK
}
