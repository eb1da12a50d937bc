/*
 * Shares a link or a lone image to Sina Weibo through the Weibo SDK. The constructor registers the
 * app with the SDK once. share then sends either a bare image or, when a url is present, a message
 * with a webpage object and an optional text object. The webpage thumbnail is JPEG-encoded and
 * halved repeatedly to fit the SDK limit. Results come back through onActivityResult, which hands
 * the result intent to the SDK and only logs the outcome.
 */
package com.lanmenix.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lanmenix.base.util.AppContextUtils;
import com.lanmenix.base.util.LogUtils;
import com.lanmenix.rule.common.share.ShareParameter;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

import sharing.ShareHandler;

public class SinaWeiboShareHandler implements ShareHandler {

    private IWBAPI mWeiboApi;
    private static final String TAG = "com.lanmenix.share.sina.a";


    /**
     * Comma-separated permission scopes passed with the app key in AuthInfo at registration.
     */
    private static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    /**
     * Joins title and description, e.g. "News" and "Rain today" become "News: Rain today".
     */
    public static final String TITLE_DESCRIPTION_FORMAT = "%1$s: %2$s";
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    // Largest thumbData the Weibo SDK accepts for a media object.
    private static final int THUMB_DATA_MAX_SIZE = 32 * 1024;

    public SinaWeiboShareHandler(String appKey) {
        AuthInfo authInfo = new AuthInfo(AppContextUtils.getAppContext(), appKey, REDIRECT_URL, SCOPE);
        mWeiboApi = WBAPIFactory.createWBAPI(AppContextUtils.getAppContext());
        // The listener only logs the registration result, and share does not check it.
        mWeiboApi.registerApp(AppContextUtils.getAppContext(), authInfo, new SdkListener() {
            @Override
            public void onInitSuccess() {
                LogUtils.info(TAG, "sinaweibo init success");
            }

            @Override
            public void onInitFailure(Exception e) {
                LogUtils.info(TAG, "sinaweibo init fail");
            }
        });

    }

    private TextObject buildTextObject(ShareParameter shareParam) {
        // With both fields empty there is no text to send, so null is returned and the message
        // goes out without a text object.
        if(TextUtils.isEmpty(shareParam.title) && TextUtils.isEmpty(shareParam.description)) return null;

        // 初始化 TextObj
        TextObject textSinaObject = new TextObject();
        // 设置 text 文本
        if (TextUtils.isEmpty(shareParam.title) && TextUtils.isEmpty(shareParam.description)) {
            textSinaObject.text = "";
        } else if(TextUtils.isEmpty(shareParam.title)){
            textSinaObject.text = shareParam.description;
        } else if(TextUtils.isEmpty(shareParam.description)){
            textSinaObject.text = shareParam.title;
        }else {
            textSinaObject.text = String.format(TITLE_DESCRIPTION_FORMAT, shareParam.title, shareParam.description);
        }
        return textSinaObject;
    }

    private WebpageObject buildWebpageObject(ShareParameter shareParam) {
        // 初始化 mediaObject
        WebpageObject mediaObject = new WebpageObject();
        // 设置 Webpage 的唯一标识, 用 uuid 代替
        mediaObject.identify = UUID.randomUUID().toString();
        // 设置描述信息
        if (TextUtils.isEmpty(shareParam.title)) {
            mediaObject.title = shareParam.description;
            mediaObject.description = "";
        } else {
            mediaObject.title = shareParam.title;
            mediaObject.description = shareParam.description;
        }

        ByteArrayOutputStream os = null;
        try {
            os = new ByteArrayOutputStream();
            // 设置缩略图
            Bitmap thumb = shareParam.bitmap;
            // Encodes at JPEG quality 85, and each pass halves both sides: 800x600 becomes
            // 400x300, then 200x150. It stops once the bytes are within THUMB_DATA_MAX_SIZE or a
            // side is down to 1 pixel, so the final data can still exceed the limit.
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, os);
            while (os.size() > THUMB_DATA_MAX_SIZE && thumb.getWidth() > 1 && thumb.getHeight() > 1) {
                Bitmap scaled = Bitmap.createScaledBitmap(thumb, thumb.getWidth() / 2, thumb.getHeight() / 2, true);
                // Each intermediate scaled copy is recycled when it is replaced, but the caller's
                // bitmap is never recycled.
                if (thumb != shareParam.bitmap) {
                    thumb.recycle();
                }
                thumb = scaled;
                os.reset();
                thumb.compress(Bitmap.CompressFormat.JPEG, 85, os);
            }
            if (thumb != shareParam.bitmap) {
                thumb.recycle();
            }
            mediaObject.thumbData = os.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(os != null) try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // 设置 Webpage 的超链接
        mediaObject.actionUrl = shareParam.url;
        return mediaObject;
    }

    private void shareImageOnly(Activity activity, ShareParameter shareParam) {

        // If the bitmap is missing or recycled, nothing is sent.
        if (shareParam.bitmap != null && !shareParam.bitmap.isRecycled()) {
            WeiboMultiMessage message = new WeiboMultiMessage();
            ImageObject imageObject = new ImageObject();
            imageObject.setImageData(shareParam.bitmap);
            message.imageObject = imageObject;
            mWeiboApi.shareMessage(activity, message, false);
        }
    }


    private void onShareDone() {
    }


    @Override
    public void share(Activity activity, ShareParameter shareParam) {
        if (activity == null) return;
        if (shareParam == null) return;
        // Image-only shares skip the url requirement that the webpage path has.
        if (shareParam.isShareImgOnly) {
            shareImageOnly(activity, shareParam);
            return;
        }
        if (TextUtils.isEmpty(shareParam.url)) {
            return;
        }
        WeiboMultiMessage message = new WeiboMultiMessage();
        // The webpage object is set first, then the text object, which is null when title and
        // description are both empty.
        message.mediaObject = buildWebpageObject(shareParam); // 设置多媒体数据
        message.textObject = buildTextObject(shareParam); // 设置文本数据
        mWeiboApi.shareMessage(activity, message, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWeiboApi != null) {
            // requestCode and resultCode are not used. The SDK reads the result from data and
            // calls one of the three callbacks, each of which only logs.
            mWeiboApi.doResultIntent(data, new WbShareCallback() {
                @Override
                public void onComplete() {
                    LogUtils.info(TAG, "sinaweibo share success");
                    onShareDone();
                }

                @Override
                public void onError(UiError error) {
                    LogUtils.info(TAG, "sinaweibo share fail");
                    onShareDone();
                }

                @Override
                public void onCancel() {
                    LogUtils.info(TAG, "sinaweibo share cancel");
                    onShareDone();
                }
            });
        }
    }
}
