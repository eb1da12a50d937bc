package com.rm.thirdcn.share.sina;

import a7.f_2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.rm.base.util.d0_2;
import com.rm.base.util.n_2;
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

    private IWBAPI mIWBAPI;

    /**
     * entrance init
     * */
    public SinaWeiBoShare(String appKey) {
        // Registration only logs whether init succeeded or failed. share does not wait for it or
        // check the result.
        AuthInfo authInfo = new AuthInfo(d0_2.b(), appKey, REDIRECT_URL, SCOPE);
        mIWBAPI = WBAPIFactory.createWBAPI(d0_2.b());
        mIWBAPI.registerApp(d0_2.b(), authInfo, new SdkListener() {
            @Override
            public void onInitSuccess() {
                n_2.I(TAG, "sinaweibo init success");
            }

            @Override
            public void onInitFailure(Exception e) {
                n_2.I(TAG, "sinaweibo init fail");
            }
        });
    }

    /**
     * build text
     * */
    private TextObject getTextObject(f_2 data) {
        TextObject textObject = null;
        // Returns null when data.d and data.b are both empty, so the message then carries no text
        // object.
        if (!TextUtils.isEmpty(data.d) || !TextUtils.isEmpty(data.b)) {
            textObject = new TextObject();
            if (TextUtils.isEmpty(data.d)&&TextUtils.isEmpty(data.b)) {
                textObject.text = "";
            } else if (TextUtils.isEmpty(data.d)) {
                textObject.text = data.b;
            } else if (TextUtils.isEmpty(data.b)) {
                textObject.text = data.d;
            } else {
                // Example: d "Title", b "Body" gives "Title: Body". With only b set, the text is
                // just "Body".
                textObject.text = String.format(SHARE_DESCRIPTION_FORMAT, data.d, data.b);
            }
        }
        return textObject;
    }

    /**
     * build webpage
     * */
    private WebpageObject getWebpageObj(f_2 data) {
        WebpageObject webObject = new WebpageObject();
        // A new random identifier is made for every share.
        webObject.identify = UUID.randomUUID().toString();
        // When data.d is empty, data.b becomes the title and the description is left empty.
        if (TextUtils.isEmpty(data.d)) {
            webObject.title = data.b;
            webObject.description = "";
        } else {
            webObject.title = data.d;
            webObject.description = data.b;
        }
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            // JPEG at quality 85. Any exception, including a null data.g, is printed, and the page
            // is then sent without thumbData.
            data.g.compress(Bitmap.CompressFormat.JPEG, 85, baos);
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

        webObject.actionUrl = data.e;
        return webObject;
    }

    /**
     * only image
     *
     * @param activity as the parent activity to start weibo client to get result
     * @param data     as the model to pass share content
     */
    private void shareImageInner(Activity activity, f_2 data) {
        // A null or recycled bitmap ends the image share silently.
        if (data.g == null || data.g.isRecycled()) return;
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        ImageObject imageObject = new ImageObject();
        imageObject.setImageData(data.g);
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
                    n_2.I(TAG, "sinaweibo share success");
                    release();
                }

                @Override
                public void onError(UiError uiError) {
                    n_2.I(TAG, "sinaweibo share fail");
                    release();
                }

                @Override
                public void onCancel() {
                    n_2.I(TAG, "sinaweibo share cancel");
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
    public void share(Activity activity, f_2 data) {
        if (activity == null) return;
        if (data == null) return;
        // data.a selects an image-only share, which skips the URL check below.
        if (data.a) {
            shareImageInner(activity, data);
            return;
        }
        // In link mode an empty data.e sends nothing.
        if (TextUtils.isEmpty(data.e)) return;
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
