package com.rm.thirdcn.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.base.util.LogUtil;
import com.lanmenix.rule.common.share.ShareParameter;
import com.rm.thirdcn.share.base.ShareContract;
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

/**
 * sinaweibo share
 * */
public class SinaWeiBoShare implements ShareContract {

    private static final String TAG = SinaWeiBoShare.class.getName();

    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
    private static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

    public static final String SHARE_DESCRIPTION_FORMAT = "%1$s: %2$s";

    // Largest thumbData the Weibo SDK accepts for a media object.
    private static final int THUMB_DATA_MAX_SIZE = 32 * 1024;

    private IWBAPI mIWBAPI;

    /**
     * entrance init
     * */
    public SinaWeiBoShare(String appKey) {
        // Registration only logs whether init succeeded or failed. share does not wait for it or
        // check the result.
        AuthInfo authInfo = new AuthInfo(AppContextHolder.getContext(), appKey, REDIRECT_URL, SCOPE);
        mIWBAPI = WBAPIFactory.createWBAPI(AppContextHolder.getContext());
        mIWBAPI.registerApp(AppContextHolder.getContext(), authInfo, new SdkListener() {
            @Override
            public void onInitSuccess() {
                LogUtil.info(TAG, "sinaweibo init success");
            }

            @Override
            public void onInitFailure(Exception e) {
                LogUtil.info(TAG, "sinaweibo init fail");
            }
        });
    }

    /**
     * build text
     * */
    private TextObject getTextObject(ShareParameter data) {
        TextObject textObject = null;
        // Returns null when data.title and data.description are both empty, so the message then carries no text
        // object.
        if (!TextUtils.isEmpty(data.title) || !TextUtils.isEmpty(data.description)) {
            textObject = new TextObject();
            if (TextUtils.isEmpty(data.title)&&TextUtils.isEmpty(data.description)) {
                textObject.text = "";
            } else if (TextUtils.isEmpty(data.title)) {
                textObject.text = data.description;
            } else if (TextUtils.isEmpty(data.description)) {
                textObject.text = data.title;
            } else {
                // Example: title "Title", description "Body" gives "Title: Body". With only description set, the text is
                // just "Body".
                textObject.text = String.format(SHARE_DESCRIPTION_FORMAT, data.title, data.description);
            }
        }
        return textObject;
    }

    /**
     * build webpage
     * */
    private WebpageObject getWebpageObj(ShareParameter data) {
        WebpageObject webObject = new WebpageObject();
        // A new random identifier is made for every share.
        webObject.identify = UUID.randomUUID().toString();
        // When data.title is empty, data.description becomes the title and the description is left empty.
        if (TextUtils.isEmpty(data.title)) {
            webObject.title = data.description;
            webObject.description = "";
        } else {
            webObject.title = data.title;
            webObject.description = data.description;
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // JPEG at quality 85. Any exception, including a null data.bitmap, is printed, and the page
            // is then sent without thumbData.
            Bitmap thumb = data.bitmap;
            thumb.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            while (baos.size() > THUMB_DATA_MAX_SIZE && thumb.getWidth() > 1 && thumb.getHeight() > 1) {
                Bitmap scaled = Bitmap.createScaledBitmap(thumb, thumb.getWidth() / 2, thumb.getHeight() / 2, true);
                if (thumb != data.bitmap) {
                    thumb.recycle();
                }
                thumb = scaled;
                baos.reset();
                thumb.compress(Bitmap.CompressFormat.JPEG, 85, baos);
            }
            if (thumb != data.bitmap) {
                thumb.recycle();
            }
            webObject.thumbData = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        webObject.actionUrl = data.url;
        return webObject;
    }

    /**
     * only image
     *
     * @param activity as the parent activity to start weibo client to get result
     * @param data     as the model to pass share content
     */
    private void shareImageInner(Activity activity, ShareParameter data) {
        // A null or recycled bitmap ends the image share silently.
        if (data.bitmap == null || data.bitmap.isRecycled()) return;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.setImageData(data.bitmap);
        weiboMessage.imageObject = imageObject;
        mIWBAPI.shareMessage(activity, weiboMessage, false);
    }

    /**
     * get sina webo result
     *
     * @param requestCode  as request code
     * @param resultCode   as result code
     * @param data as data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mIWBAPI != null) {
            // Success, error and cancel all end in release(), which currently does nothing.
            mIWBAPI.doResultIntent(data, new WbShareCallback() {
                @Override
                public void onComplete() {
                    LogUtil.info(TAG, "sinaweibo share success");
                    release();
                }

                @Override
                public void onError(UiError uiError) {
                    LogUtil.info(TAG, "sinaweibo share fail");
                    release();
                }

                @Override
                public void onCancel() {
                    LogUtil.info(TAG, "sinaweibo share cancel");
                    release();
                }
            });
        }
    }

    /**
     * share action
     *
     * @param activity as the parent activity to start weibo client to get result
     * @param data     as the model to pass share content
     */
    @Override
    public void share(Activity activity, ShareParameter data) {
        if (activity == null) return;
        if (data == null) return;
        // data.isShareImgOnly selects an image-only share, which skips the URL check below.
        if (data.isShareImgOnly) {
            shareImageInner(activity, data);
            return;
        }
        // In link mode an empty data.url sends nothing.
        if (TextUtils.isEmpty(data.url)) return;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = getWebpageObj(data);
        weiboMessage.textObject = getTextObject(data);

        mIWBAPI.shareMessage(activity, weiboMessage, false);
    }

    /**
     * release call back
     */
    private void release() {
    }
}
