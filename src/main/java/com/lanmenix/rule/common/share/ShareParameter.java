/*
 * What to share: a bitmap, a target type, a title, a description, a link and an image-only flag.
 */
package com.lanmenix.rule.common.share;

import android.graphics.Bitmap;

public class ShareParameter {
    public Bitmap bitmap;
    public ShareType shareType;
    public String title;
    public String description;
    public String url;
    public boolean isShareImgOnly;
}
