/*
 * Sends a link or an image to WeChat chat or timeline through the WeChat open SDK. The constructor
 * creates the API and registers it with the app id. share checks that WeChat is installed, then
 * sends either an image message or a webpage message, each wrapped in a SendMessageToWX request.
 * The target scene comes from shareParam.shareType, so callers must set it before calling share.
 */
package com.lanmenix.share.wechat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.lanmenix.base.util.AppContextUtils;
import com.lanmenix.base.util.BitmapUtils;
import com.lanmenix.base.util.ToastUtils;
import com.lanmenix.rule.common.share.ShareParameter;
import com.lanmenix.rule.common.share.ShareType;
import com.lanmenix.share.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import sharing.ShareHandler;

public class WechatShareHandler implements ShareHandler {
    private IWXAPI mWxApi;
    public static final String TITLE_DESCRIPTION_FORMAT = "%1$s: %2$s";

    /**
     * Side length in pixels of the square thumbnail; the source is stretched to 150x150 whatever
     * its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    public WechatShareHandler(Context context, String appId) {
        mWxApi = WXAPIFactory.createWXAPI(context, appId);
        mWxApi.registerApp(appId);
    }

    private String createTransaction(String type) {
        // Builds the id as the prefix followed by the current epoch milliseconds; a null prefix
        // yields the digits alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + String.valueOf(System.currentTimeMillis());
    }

    private int toWxScene(ShareType shareType) {
        // Any share type other than the two WeChat ones leaves -1 as the scene.
        int scene = -1;
        switch (shareType) {
            case WECHAT_SESSION:
                scene = SendMessageToWX.Req.WXSceneSession;
                break;

            case WECHAT_TIMELINE:
                scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }

        return scene;
    }


    private void sendImageMessage(ShareParameter shareParameter) {
        // If the bitmap is missing or recycled, nothing is sent.
        if (shareParameter.bitmap == null || shareParameter.bitmap.isRecycled()) {
            return;
        }
        WXImageObject imageObject = new WXImageObject(shareParameter.bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;
        // The full bitmap is the shared image, and a scaled PNG copy serves as its thumbnail.
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(shareParameter.bitmap, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = BitmapUtils.toByteArray(thumbBitmap, Bitmap.CompressFormat.PNG);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("img");
        req.message = msg;
        req.scene = toWxScene(shareParameter.shareType);

        // 调用api接口发送数据到微信
        mWxApi.sendReq(req);
    }

    private void sendWebpageMessage(ShareParameter shareParam) {

        // Falls back to the WeChat-session icon and stores it in the caller's parameter.
        if (shareParam.bitmap == null || shareParam.bitmap.isRecycled()) {
            shareParam.bitmap = BitmapFactory.decodeResource(AppContextUtils.getAppContext().getResources(), R.drawable.rmbase_share_wechat_session);
        }


        WXWebpageObject webObj = new WXWebpageObject();
        webObj.webpageUrl = shareParam.url;

        WXMediaMessage msg = new WXMediaMessage(webObj);
        msg.title = shareParam.title;
        msg.description = shareParam.description;

        // 朋友圈分享把title和description合并一下
        if (shareParam.shareType == ShareType.WECHAT_TIMELINE
                && !TextUtils.isEmpty(msg.title)
                && !TextUtils.isEmpty(msg.description)) {
            msg.title = String.format(TITLE_DESCRIPTION_FORMAT, shareParam.title, shareParam.description);
            msg.description = "";
        } else {
            // A missing title is replaced by the description, as in the Weibo handler.
            if (TextUtils.isEmpty(shareParam.title)) {
                msg.title = shareParam.description;
                msg.description = "";
            } else {
                msg.title = shareParam.title;
                msg.description = shareParam.description;
            }
        }
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(shareParam.bitmap, THUMB_SIZE, THUMB_SIZE, true);
        // Only the scaled copy is recycled after encoding, so shareParam.bitmap stays usable.
        msg.thumbData = BitmapUtils.toByteArray(thumbBitmap, Bitmap.CompressFormat.PNG);
        // createScaledBitmap returns the source object itself when the source is already 150x150,
        // and this comparison excludes that case.
        if (thumbBitmap != shareParam.bitmap) {
            thumbBitmap.recycle();
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("webpage");
        req.message = msg;
        req.scene = toWxScene(shareParam.shareType);

        mWxApi.sendReq(req);
    }

    @Override
    public void share(Activity activity, ShareParameter shareParam) {

        // If WeChat is not installed, the user gets a toast and nothing is sent, even for
        // image-only shares.
        if (!mWxApi.isWXAppInstalled()) {
            ToastUtils.showToast(R.string.share_wechat_not_installed);
            return;
        }

        if (shareParam.isShareImgOnly) {
            sendImageMessage(shareParam);
            return;
        }

        // Webpage shares need a url, and an empty one is dropped without feedback.
        if (TextUtils.isEmpty(shareParam.url)) {
            return;
        }

        sendWebpageMessage(shareParam);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


    }
}
