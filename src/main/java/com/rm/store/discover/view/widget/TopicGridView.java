/*
 * Two-column grid of topic cards. setData clears the grid and inflates one fixed-size card per
 * topic, showing cover, name and content count. Tapping a card passes the topic's url to the
 * registered listener. Card sizes are computed once at construction from the screen width.
 */
package com.rm.store.discover.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.util.ScreenUtils;
import com.rm.store.R;
import com.rm.store.discover.model.entity.DiscoverHeadEntity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TopicGridView extends GridLayout {

  private int itemHeight;
  private int itemWidth;
  private Context context;

  public interface OnTopicClickListener {
    void onTopicClick(String url);
  }

  private OnTopicClickListener listener;

  public TopicGridView(Context context) {
    this(context, null);
  }

  public TopicGridView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private void initSizes() {
    context = getContext();
    Resources resources = getResources();
    itemHeight = resources.getDimensionPixelOffset(R.dimen.dp_60);
    // Each card takes half of the screen width left after subtracting the dp_16 dimension; if that
    // is 48 px on a 1080 px screen, a card is (1080 - 48) / 2 = 516 px wide.
    itemWidth = (ScreenUtils.getScreenWidth() - resources.getDimensionPixelOffset(R.dimen.dp_16)) / 2;
  }

  public TopicGridView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initSizes();
  }

  public void setData(List<DiscoverHeadEntity.TopicsBean> topics) {
    removeAllViews();
    // Views are removed before the empty check, so null or an empty list leaves the grid blank.
    if (topics == null || topics.size() == 0) {
      return;
    }
    int size = topics.size();
    int rowCount = 0;
    // Past the empty check size is at least 1, so this condition holds and rowCount becomes 1; for
    // example 3 topics give 3 / 2 = 1.
    if (size / 2 != 0 || size % 2 != 0) {
      rowCount = 1;
    }
    setColumnCount(2);
    setRowCount(rowCount);
    for (int i = 0; i < size; i++) {
      addView(createTopicView(i, topics.get(i)));
    }
  }

  public void setOnItemClickListener(OnTopicClickListener listener) {
    // Null is ignored, so a listener that has been set cannot be cleared through this method.
    if (listener != null) {
      this.listener = listener;
    }
  }

  private View createTopicView(int i, DiscoverHeadEntity.TopicsBean topic) {
    // Inflating against this grid without attaching lets the inflater build GridLayout params from
    // the item layout; the null branch covers a layout that yields none.
    View topicView = LayoutInflater.from(context).inflate(R.layout.store_item_topic_grid, this, false);
    GridLayout.LayoutParams params = (LayoutParams) topicView.getLayoutParams();
    if (params == null) {
      params = new GridLayout.LayoutParams();
    }
    params.width = itemWidth;
    params.height = itemHeight;
    topicView.setLayoutParams(params);

    CircleImageView imageView = topicView.findViewById(R.id.iv_cover);
    TextView titleTv = topicView.findViewById(R.id.tv_topic_title);
    TextView descTv = topicView.findViewById(R.id.tv_topic_desc);

    // With no cover url the image view keeps whatever the item layout sets; the default drawable
    // serves as both placeholder and error image.
    if (!TextUtils.isEmpty(topic.cover)) {
      ImageLoader.getInstance().load((Object) context, topic.cover, (Object) imageView, R.drawable.store_common_default_img_40x40, R.drawable.store_common_default_img_40x40);
    }
    titleTv.setText(topic.name);
    descTv.setText(String.format(getResources().getString(R.string.store_num_contents), String.valueOf(topic.threadCount)));

    topicView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener is read at tap time, so one set after setData still receives clicks.
        if (listener != null) {
          listener.onTopicClick(topic.url);
        }
      }
    });
    return topicView;
  }

}
