package com.rm.thirdcn.share;

import a7.a_2;
import a7.e_2;
import a7.f_2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.lanmenix.rule.common.share.ShareType;
import com.rm.base.util.a0_2;
import com.rm.base.util.c0_2;
import com.rm.base.util.d0_2;
import com.rm.third.R;
import com.rm.thirdcn.share.sina.SinaWeiBoShare;
import com.rm.thirdcn.share.wechat.WechatShare;

import java.util.ArrayList;
import java.util.List;

/**
 * Item order in getShareList must match the positions handled in handleShareItemClick: 0 WeChat
 * session, 1 WeChat timeline, 2 Sina Weibo, 3 copy link.
 */
public class CnShareHelper implements a_2 {

    public static final String SHARE_URL_COPY_LABEL = "shareUrl";

    private Context mContext;
    private WechatShare mWechatShare;
    private SinaWeiBoShare mSinaWeiboShare;

    /**
     * The context comes from d0_2.b() at construction and is used for every later label lookup.
     */
    public CnShareHelper() {
        mContext = d0_2.b();
    }

    @Override
    public List<e_2> getShareList() {
        // Icons and labels share an index, so a new entry has to be added to both arrays, the loop
        // bound and the click switch at the same place.
        List<e_2> shareModels = new ArrayList<>();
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
            e_2 shareModel = new e_2();
            shareModel.a = shareResIcons[index];
            shareModel.b = labels[index];
            shareModels.add(shareModel);
        }
        return shareModels;
    }

    @Override
    public void handleShareItemClick(int position, Activity activity, f_2 data) {
        // Sets the app logo into data.g when none was given. For positions 0–2, shareLink repeats
        // the same check.
        if (data.g == null) data.g = BitmapFactory.decodeResource(d0_2.b().getResources(), R.drawable.thirdparty_share_logo_app);

        // A position outside 0–3 does nothing.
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
                // Position 3 uses only data.e under the "shareUrl" label and never reaches a share
                // client.
                a0_2.a(activity, SHARE_URL_COPY_LABEL, data.e);
                c0_2.z(com.rm.base.R.string.rmbase_copyed);
                break;
        }
    }

    /**
     * Does nothing here; only initCN creates the WeChat and Weibo clients.
     */
    @Override
    public void initForeign(String content, String image, String title) {
    }

    @Override
    public void initCN(String sinaWebAppKey, String wechatAppKey) {
        // mWechatShare is set only here, so initCN must run before any WeChat share.
        mWechatShare = new WechatShare(d0_2.b(), wechatAppKey);
        mSinaWeiboShare = new SinaWeiBoShare(sinaWebAppKey);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to Weibo, because WechatShare.onActivityResult is empty.
        if (mSinaWeiboShare != null) {
            mSinaWeiboShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void shareLink(ShareType shareType, Activity activity, f_2 data) {
        if (data.g == null) data.g = BitmapFactory.decodeResource(d0_2.b().getResources(), R.drawable.thirdparty_share_logo_app);

        switch (shareType) {
            case WECHAT_SESSION:
            case WECHAT_TIMELINE:
                // WechatShare reads data.h to pick the scene, so it must be set before share is
                // called.
                data.h = shareType;
                mWechatShare.share(activity, data);
                break;
            case SINA_WEIBO:
                // Weibo is skipped silently if initCN has not run. Other share types fall through
                // with no action.
                if (mSinaWeiboShare != null) {
                    mSinaWeiboShare.share(activity, data);
                }
                break;
        }
    }
}
