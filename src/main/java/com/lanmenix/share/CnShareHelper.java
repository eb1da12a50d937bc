/*
 * Builds the share menu for WeChat, Sina Weibo and copy-link, and routes the chosen entry to a
 * platform handler or to the clipboard. initCN creates both handlers. It must run before any
 * WeChat share, because the WeChat handler is used without a null check. getShareList returns four
 * entries whose positions match the cases in handleShareItemClick. That method turns a position
 * into a ShareType for shareLink, or copies the link itself.
 */
package com.lanmenix.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.lanmenix.base.util.AppContextUtils;
import com.lanmenix.base.util.ClipboardUtils;
import com.lanmenix.base.util.ToastUtils;
import com.lanmenix.rule.common.share.IBaseShareHelper;
import com.lanmenix.rule.common.share.ShareItemEntity;
import com.lanmenix.rule.common.share.ShareParameter;
import com.lanmenix.rule.common.share.ShareType;
import com.lanmenix.share.sina.SinaWeiboShareHandler;
import com.lanmenix.share.wechat.WechatShareHandler;

import java.util.ArrayList;
import java.util.List;

public class CnShareHelper implements IBaseShareHelper {
    /**
     * Resolved once from the application context when the helper is built; getShareList reads
     * string resources through it.
     */
    private Context mContext = AppContextUtils.getAppContext();

    private SinaWeiboShareHandler mSinaWeiboShare;
    private WechatShareHandler mWechatShare;

    /**
     * Label of the clip written when the copy-link entry (position 3) is chosen.
     */
    public static final String SHARE_URL_COPY_LABEL = "shareUrl";

    @Override
    public void initCN(String weiboAppKey, String wechatAppId) {
        // Each call replaces both handlers with new instances built from the given keys.
        mWechatShare = new WechatShareHandler(AppContextUtils.getAppContext(), wechatAppId);
        mSinaWeiboShare = new SinaWeiboShareHandler(weiboAppKey);
    }

    @Override
    public void initForeign(String fbAppId, String fbAppScheme, String fbAppRedirectUrl) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Weibo handler receives activity results from here.
        if (mSinaWeiboShare != null) {
            mSinaWeiboShare.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public List<ShareItemEntity> getShareList() {
        // Index 0 is WeChat chat, 1 WeChat timeline, 2 Weibo and 3 copy link, the same positions
        // handleShareItemClick switches on, so a reorder must change both places.
        List<ShareItemEntity> list = new ArrayList<>();
        int[] drawables = {R.drawable.rmbase_share_wechat_session,
                R.drawable.rmbase_share_wechat_timeline,
                R.drawable.rmbase_share_sina_webo,
                R.drawable.rmbase_share_copylink_white
        };

        String names[] = {mContext.getResources()
                .getString(R.string.share_share_wechat_session),
                mContext.getResources().getString(R.string.share_share_wechat_timeline),
                mContext.getResources().getString(R.string.share_share_sina_weibo),
                mContext.getResources().getString(R.string.share_share_copy_link)
        };

        // The bound 4 must equal the length of both arrays, or indexing throws.
        for (int i = 0; i < 4; i++) {
            ShareItemEntity shareItemEntity = new ShareItemEntity();
            shareItemEntity.icon = drawables[i];
            shareItemEntity.name = names[i];
            list.add(shareItemEntity);
        }
        return list;
    }


    @Override
    public void shareLink(ShareType shareType, Activity activity, ShareParameter shareParameter) {
        // This writes into the caller's parameter, so the default logo stays there after the call.
        if (shareParameter.bitmap == null) {
            shareParameter.bitmap = BitmapFactory.decodeResource(
                    AppContextUtils.getAppContext().getResources(),
                    R.drawable.share_share_logo_app_default);
        }
        switch (shareType) {
            case WECHAT_SESSION:
            case WECHAT_TIMELINE:
                // WechatShareHandler reads shareType from the parameter to pick the chat or
                // timeline scene, so it is set before share.
                shareParameter.shareType = shareType;
                mWechatShare.share(activity, shareParameter);
                break;
            case SINA_WEIBO:
                // This is null only if initCN was never called, and the share is then skipped
                // without notice.
                if (mSinaWeiboShare != null) {
                    mSinaWeiboShare.share(activity, shareParameter);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void handleShareItemClick(int position, Activity activity, ShareParameter shareParameter) {
        // Because the bitmap is set here, the shareLink call below finds it present and skips its
        // own decode.
        if (shareParameter.bitmap == null) {
            shareParameter.bitmap = BitmapFactory.decodeResource(
                    AppContextUtils.getAppContext().getResources(),
                    R.drawable.share_share_logo_app_default);
        }
        switch (position) {
            case 0:
                shareLink(ShareType.WECHAT_SESSION, activity,
                        shareParameter);
                break;
            case 1:
                shareLink(ShareType.WECHAT_TIMELINE, activity,
                        shareParameter);
                break;
            case 2:
                shareLink(ShareType.SINA_WEIBO, activity,
                        shareParameter);
                break;
            case 3:
                // Copies the url as given, even if it is null or empty, and confirms with a toast;
                // no handler is involved.
                ClipboardUtils.copyText(activity, SHARE_URL_COPY_LABEL, shareParameter.url);
                ToastUtils.showToast(R.string.share_copied);
                break;
            default:
                break;
        }
    }
}
