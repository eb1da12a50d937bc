/*
 * Shows a list of image URLs stacked vertically in a scrolling column. start takes the URL out of
 * each CycleEntity and passes the URLs as a string list extra. init builds the whole view tree in
 * code and starts one image load per URL.
 */
package com.rm.store.buy.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.util.ScreenUtils;
import com.lanmenix.base.widget.cycleview.CycleEntity;
import com.rm.store.app.base.StoreBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a sku, one under the other.
 */
public class PictureViewerActivity extends StoreBaseActivity {
    private static final String EXTRA_IMAGES = "images";

    public static void start(Activity activity, List<CycleEntity> pictures) {
        // A null or empty list opens nothing, so the screen never starts without pictures.
        if (activity == null || pictures == null || pictures.isEmpty()) {
            return;
        }
        ArrayList<String> images = new ArrayList<>();
        for (CycleEntity picture : pictures) {
            images.add(picture.getImage());
        }
        Intent intent = new Intent(activity, PictureViewerActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGES, images);
        activity.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(this);
        LinearLayout imagesLayout = new LinearLayout(this);
        imagesLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(imagesLayout);
        // If the extra is missing, the screen shows an empty scroll view.
        ArrayList<String> images = getIntent().getStringArrayListExtra(EXTRA_IMAGES);
        if (images != null) {
            for (String image : images) {
                ImageView imageView = new ImageView(this);
                // With adjustViewBounds and a fixed screen-wide width, the height follows each
                // image's aspect ratio once it has loaded.
                imageView.setAdjustViewBounds(true);
                // The URL doubles as the content description.
                imageView.setContentDescription(image);
                imagesLayout.addView(imageView, new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
                ImageLoader.getInstance().load(this, image, imageView);
            }
        }
        // The scroll view is set as the content only after all image views have been added.
        setContentView(scrollView);
    }
}
