/*
 * Sends WeChat shares through the WeChat open SDK, either as a bare image or as a web link with
 * title, description and thumbnail. share checks that the WeChat app is installed, then picks
 * image or link mode from data.isShareImgOnly. Both inner methods build a WXMediaMessage, attach a
 * 150×150 PNG thumbnail and send a SendMessageToWX.Req whose scene comes from data.shareType. The
 * caller must set data.shareType to a WeChat type first, because it chooses between chat and
 * timeline. The single IWXAPI created and registered in the constructor serves every request.
 */
package com.rm.thirdcn.share.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.BitmapUtils;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.rule.common.share.ShareParameter;
import com.lanmenix.rule.common.share.ShareType;
import com.rm.third.R;
import com.rm.thirdcn.share.base.ShareContract;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * wechat share
 * */
public class WechatShare implements ShareContract {

    /**
     * Edge length in pixels of the square thumbnail; both sides are forced to it, so a 300×150
     * bitmap is squashed to 150×150.
     */
    private static final int THUMB_SIZE = 150;
    public static final String SHARE_DESCRIPTION_FORMAT = "%1$s: %2$s";

    private IWXAPI mIWXAPI;

    /**
     * Creates the API for appId and registers it before any request can be sent.
     */
    public WechatShare(Context context, String appId) {
        mIWXAPI = WXAPIFactory.createWXAPI(context, appId);
        mIWXAPI.registerApp(appId);
    }

    /**
     * Builds a transaction id from the prefix plus the current time in milliseconds, for example
     * "img" followed by the millisecond count. A null prefix gives the bare count.
     */
    private String buildTransaction(final String str) {
        return (str == null) ? String.valueOf(System.currentTimeMillis())
                : str + System.currentTimeMillis();
    }

    /**
     * Maps a ShareType to the SDK scene constant. Any non-WeChat type yields -1, which is then
     * sent as the scene unchanged.
     */
    private int getShareTarget(ShareType shareType) {
        switch (shareType) {
            case WECHAT_SESSION:
                return SendMessageToWX.Req.WXSceneSession;
            case WECHAT_TIMELINE:
                return SendMessageToWX.Req.WXSceneTimeline;
            default:
                return -1;
        }
    }

    /**
     * only image
     *
     * @param data as the model to pass share content
     */
    private void shareImageInner(ShareParameter data) {
        // A missing or recycled bitmap ends the call silently, because both WXImageObject and the
        // thumbnail read its pixels.
        if (data.bitmap == null || data.bitmap.isRecycled()) return;
        WXImageObject imageObject = new WXImageObject(data.bitmap);

        WXMediaMessage weChatMsg = new WXMediaMessage();
        weChatMsg.mediaObject = imageObject;
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(data.bitmap, THUMB_SIZE, THUMB_SIZE, true);
        weChatMsg.thumbData = BitmapUtils.toByteArray(thumbBitmap, Bitmap.CompressFormat.PNG);


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = weChatMsg;
        req.scene = getShareTarget(data.shareType);

        mIWXAPI.sendReq(req);
    }

    private void shareLinkInner(ShareParameter data) {
        // Falls back to the WeChat session icon when data.bitmap is missing or was recycled.
        if (data.bitmap == null || data.bitmap.isRecycled()) {
            data.bitmap = BitmapFactory.decodeResource(AppContextHolder.getContext().getResources(), R.drawable.rmbase_share_wechat_session);
        }

        // build share info
        WXWebpageObject weChatObject = new WXWebpageObject();
        weChatObject.webpageUrl = data.url;
        WXMediaMessage weChatMsg = new WXMediaMessage(weChatObject);
        weChatMsg.title = data.title;
        weChatMsg.description = data.description;

        // Example: a timeline share with title "Title" and description "Body" gets the title
        // "Title: Body" and an empty description, while a session share keeps the two apart. With
        // an empty title, the description moves into the title.
        if (data.shareType == ShareType.WECHAT_TIMELINE
                && (!TextUtils.isEmpty(data.title)&&!TextUtils.isEmpty(data.description))) {
            weChatMsg.title = String.format(SHARE_DESCRIPTION_FORMAT, data.title, data.description);
            weChatMsg.description = "";
        } else if (TextUtils.isEmpty(data.title)) {
            weChatMsg.title = data.description;
            weChatMsg.description = "";
        } else {
            weChatMsg.title = data.title;
            weChatMsg.description = data.description;
        }
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(data.bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // Only the scaled copy is recycled after encoding, so data.bitmap stays usable.
        weChatMsg.thumbData = BitmapUtils.toByteArray(thumbBitmap, Bitmap.CompressFormat.PNG);
        // createScaledBitmap can return the source itself when it is already 150×150, and this
        // check keeps data.bitmap from being recycled in that case.
        if (thumbBitmap != data.bitmap) {
            thumbBitmap.recycle();
        }

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = weChatMsg;
        req.scene = getShareTarget(data.shareType);
        // send to app
        mIWXAPI.sendReq(req);
    }

    /**
     * share action
     *
     * @param activity as parent activity
     * @param data     as the model to pass share content
     */
    @Override
    public void share(Activity activity, ShareParameter data) {
        // Checked before either mode, so a missing WeChat app shows a toast and nothing is sent.
        if (!mIWXAPI.isWXAppInstalled()) {
            ToastUtil.showRes(com.rm.base.R.string.rmbase_wechat_not_installed);
            return;
        }
        // data.isShareImgOnly selects image-only mode, which skips the URL requirement.
        if (data.isShareImgOnly) {
            shareImageInner(data);
            return;
        }
        // Link shares need a non-empty data.url. Otherwise nothing is sent.
        if (TextUtils.isEmpty(data.url)) return;
        shareLinkInner(data);
    }

    /**
     * get result
     *
     * @param requestCode  as request code
     * @param resultCode as result code
     * @param data   as data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
