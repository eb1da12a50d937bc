/*
 * Tests two discover widgets under Robolectric, each in a plain Activity. TopicGridView should lay
 * topics out in two columns, fill each cell's title and post count, and pass a tapped topic's URL
 * to its listener. RoundAngleImageView should draw its cover border fully inside the view after a
 * relayout. The border test swaps in a Canvas that records stroked paths, so it checks the drawn
 * geometry rather than pixels.
 */
package com.rm.store.discover.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.widget.TextView;

import com.rm.store.R;
import com.rm.store.discover.model.entity.DiscoverHeadEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscoverWidgetsTest {

    /**
     * Builds a topic bean; the URL is what the grid is expected to hand to its click listener.
     */
    private static DiscoverHeadEntity.TopicsBean topic(String name, int count, String url) {
        DiscoverHeadEntity.TopicsBean topic = new DiscoverHeadEntity.TopicsBean();
        topic.name = name;
        topic.threadCount = count;
        topic.url = url;
        return topic;
    }

    @Test
    public void topicGridShowsEachTopicInTwoColumnsAndHandsOnTheTappedUrl() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TopicGridView grid = new TopicGridView(activity);
        List<String> opened = new ArrayList<>();
        grid.setOnItemClickListener(opened::add);
        grid.setData(Arrays.asList(topic("Photography", 12, "https://h5/topic/1"), topic("Gaming", 3, "https://h5/topic/2")));
        // A second setData call replaces the first list instead of appending to it. The child
        // count below is 3, not 2 + 3 = 5.
        grid.setData(Arrays.asList(topic("Photography", 12, "https://h5/topic/1"), topic("Gaming", 3, "https://h5/topic/2"),
                topic("Tips", 0, "https://h5/topic/3")));

        assertEquals(3, grid.getChildCount());
        assertEquals(2, grid.getColumnCount());
        View second = grid.getChildAt(1);
        assertEquals("Gaming", ((TextView) second.findViewById(R.id.tv_topic_title)).getText().toString());
        // The description comes from threadCount, so a count of 3 renders as "3 posts".
        assertEquals("3 posts", ((TextView) second.findViewById(R.id.tv_topic_desc)).getText().toString());
        // Clicking the second cell delivers only its URL; the listener is the list's add method,
        // so the list records every tap in order.
        second.performClick();
        assertEquals(Arrays.asList("https://h5/topic/2"), opened);
    }

    @Test
    public void coverImageKeepsItsBorderInsideTheViewAfterASizeChange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RoundAngleImageView view = new RoundAngleImageView(activity);
        // The width is given in dp and the border needs cover-source mode on. The second layout
        // changes the size from 100x100 to 200x120, so the border must follow the new bounds.
        view.setBorderWidth(4);
        view.setBorderColor(Color.RED);
        view.setCoverSrc(true);
        view.layout(0, 0, 100, 100);
        view.layout(0, 0, 200, 120);
        // The cast applies to density before the multiply. At density 1.0 this gives 4 px.
        int stroke = 4 * (int) activity.getResources().getDisplayMetrics().density;

        List<RectF> strokes = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawPath(Path path, Paint paint) {
                // Only STROKE-style paths are collected, so fills and clipping paths do not count.
                // super still draws, which keeps normal rendering intact.
                if (paint.getStyle() == Paint.Style.STROKE) {
                    RectF bounds = new RectF();
                    path.computeBounds(bounds, true);
                    strokes.add(bounds);
                }
                super.drawPath(path, paint);
            }
        });
        // Exactly one stroked path is expected, inset by half the stroke width on every side. With
        // a 4 px stroke that is (2, 2, 198, 118), the border's centre line for a 200x120 view.
        assertEquals(Arrays.asList(new RectF(stroke / 2f, stroke / 2f, 200 - stroke / 2f, 120 - stroke / 2f)), strokes);
    }
}
