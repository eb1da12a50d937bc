/*
 * Adapts WeChat and Weibo sharing to the IBaseShareHelper contract and adds a copy-link action.
 * getShareList builds four items whose order matches the positions handleShareItemClick switches
 * on: WeChat session, WeChat timeline, Weibo, then copy link. Clicks at positions 0 to 2 go
 * through shareLink, which hands the data to WechatShare or SinaWeiBoShare, while position 3
 * writes the URL to the clipboard. Both sharers are created only in initCN, so initCN must run
 * before any WeChat or Weibo share. onActivityResult forwards results to the Weibo sharer alone.
 */
package com.rm.thirdcn.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.ClipboardUtil;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.rule.common.share.IBaseShareHelper;
import com.lanmenix.rule.common.share.ShareItemEntity;
import com.lanmenix.rule.common.share.ShareParameter;
import com.lanmenix.rule.common.share.ShareType;
import com.rm.third.R;
import com.rm.thirdcn.share.sina.SinaWeiBoShare;
import com.rm.thirdcn.share.wechat.WechatShare;

import java.util.ArrayList;
import java.util.List;

public class CnShareHelper implements IBaseShareHelper {

    /**
     * Clipboard label for the copied link, passed to ClipboardUtil together with data.url.
     */
    public static final String SHARE_URL_COPY_LABEL = "shareUrl";

    private Context mContext;
    /**
     * Null until initCN runs, and shareLink dereferences it without a check for both WeChat types.
     */
    private WechatShare mWechatShare;
    /**
     * Null until initCN runs; each use checks for null, so Weibo calls made before init are
     * skipped.
     */
    private SinaWeiBoShare mSinaWeiboShare;

    /**
     * The context comes from AppContextHolder.getContext() at construction and is used for every later label lookup.
     */
    public CnShareHelper() {
        mContext = AppContextHolder.getContext();
    }

    @Override
    public List<ShareItemEntity> getShareList() {
        List<ShareItemEntity> shareModels = new ArrayList<>();
        // Parallel arrays: icon and label at index i form item i, and that index is the click
        // position handleShareItemClick receives.
        int[] shareResIcons = new int[4];
        shareResIcons[0] = R.drawable.rmbase_share_wechat_session;
        shareResIcons[1] = R.drawable.rmbase_share_wechat_timeline;
        shareResIcons[2] = R.drawable.rmbase_share_sina_webo;
        shareResIcons[3] = R.drawable.rmbase_share_copylink_white;

        String[] labels = new String[4];
        labels[0] = mContext.getResources().getString(R.string.rmbase_share_wechat_session);
        labels[1] = mContext.getResources().getString(R.string.rmbase_share_wechat_timeline);;
        labels[2] = mContext.getResources().getString(R.string.rmbase_share_sina_weibo);
        labels[3] = mContext.getResources().getString(R.string.rmbase_share_copylink);

        for (int index = 0; index < 4; ++index) {
            ShareItemEntity shareModel = new ShareItemEntity();
            shareModel.icon = shareResIcons[index];
            shareModel.name = labels[index];
            shareModels.add(shareModel);
        }
        return shareModels;
    }

    @Override
    public void handleShareItemClick(int position, Activity activity, ShareParameter data) {
        // Sets the app logo into data.bitmap when none was given. For positions 0–2, shareLink repeats
        // the same check.
        if (data.bitmap == null) data.bitmap = BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(), R.drawable.thirdparty_share_logo_app);

        // A position outside 0 to 3 matches no case, so nothing is shared, although data.bitmap
        // may already have been filled in.
        switch (position) {
            case 0:
                shareLink(ShareType.WECHAT_SESSION, activity, data);
                break;
            case 1:
                shareLink(ShareType.WECHAT_TIMELINE, activity, data);
                break;
            case 2:
                shareLink(ShareType.SINA_WEIBO, activity, data);
                break;
            case 3:
                // Position 3 uses only data.url under the "shareUrl" label and never reaches a share
                // client.
                ClipboardUtil.copyText(activity, SHARE_URL_COPY_LABEL, data.url);
                ToastUtil.showRes(com.rm.base.R.string.rmbase_copyed);
                break;
        }
    }

    @Override
    public void initForeign(String content, String image, String title) {
    }

    @Override
    public void initCN(String sinaWebAppKey, String wechatAppKey) {
        // The WeChat sharer is built with the application context from AppContextHolder rather
        // than an activity.
        mWechatShare = new WechatShare(AppContextHolder.getContext(), wechatAppKey);
        mSinaWeiboShare = new SinaWeiBoShare(sinaWebAppKey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Weibo SDK receives activity results here, and WechatShare is never called.
        if (mSinaWeiboShare != null) {
            mSinaWeiboShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void shareLink(ShareType shareType, Activity activity, ShareParameter data) {
        if (data.bitmap == null) data.bitmap = BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(), R.drawable.thirdparty_share_logo_app);

        // Any other ShareType matches no case and is ignored without feedback.
        switch (shareType) {
            case WECHAT_SESSION:
            case WECHAT_TIMELINE:
                // WechatShare reads data.shareType to pick the scene, so it must be set before share is
                // called.
                data.shareType = shareType;
                mWechatShare.share(activity, data);
                break;
            case SINA_WEIBO:
                if (mSinaWeiboShare != null) {
                    mSinaWeiboShare.share(activity, data);
                }
                break;
        }
    }
}
