/*
 * Contract for a share helper: set it up through initCN or initForeign, list its share items, take
 * activity results, and share a ShareParameter either by ShareType or by the clicked list
 * position.
 */
package com.lanmenix.rule.common.share;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public interface IBaseShareHelper {
    void initCN(String weiboKey, String wechatAppId);

    void initForeign(String fbAppId, String fbAppScheme, String fbAppRedirectUrl);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    List<ShareItemEntity> getShareList();

    void shareLink(ShareType shareType, Activity activity, ShareParameter shareParameter);

    void handleShareItemClick(int position, Activity activity, ShareParameter shareParameter);
}
