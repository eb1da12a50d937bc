/*
 * Flow layout of review tag chips that can be display-only, single-select or multi-select. setTags
 * stores the full tag list but builds chips for only the first maxItems entries, in order, so a
 * chip's child index matches its list index. Each entity's check flag holds the selection, which
 * setSelected mirrors on the chip. The select mode, the limit and isCallBack decide whether a tap
 * toggles it and notifies the listener. Styling setters affect only chips built by a later setTags
 * call.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanmenix.base.R;
import com.lanmenix.base.util.ColorUtils;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.FloatLayout;
import com.rm.store.buy.model.entity.ReviewsTagEntity;

import java.util.ArrayList;
import java.util.List;

public class ReviewsTagView extends FloatLayout {

    public interface OnTagSelectChangeListener {
        void onSelected(ReviewsTagEntity tag);
    }

    /**
     * MODE_NONE ignores taps, MODE_SINGLE keeps one tag selected at a time, and MODE_MULTI toggles
     * tags up to multiSelectLimit.
     */
    private static final int MODE_NONE = 0;

    private static final int MODE_SINGLE = 1;

    private static final int MODE_MULTI = 2;

    private int selectMode = MODE_NONE;

    // 多选时，最多选择多少个tag，-1表示无限制
    private int multiSelectLimit = -1;

    // 单选时，记录上次点击的位置
    private int lastSelectedIndex = -1;

    // 显示的tag组最大数量，默认为 3
    private int maxItems;

    // 内间距
    private int paddingLeft;

    private int paddingTop;

    private int paddingRight;

    private int paddingBottom;

    // 字体大小
    private float textSize;

    // 是否加粗字体
    private boolean fakeBold;

    /**
     * Maximum chip width in pixels; 0 leaves chips unbounded, and longer text is ellipsized at the
     * end.
     */
    private int maxWidth;

    // 字体色值
    private ColorStateList textColor;

    // 背景资源
    private int backgroundRes;

    // tag对象列表
    private List<ReviewsTagEntity> tagEntities = new ArrayList<>();

    private OnTagSelectChangeListener selectListener;

    public ReviewsTagView(Context context) {
        this(context, null);
    }

    public ReviewsTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReviewsTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initDefaults();
        // The view starts hidden; setTags makes it visible once it has added at least one chip.
        setVisibility(GONE);
    }

    private void initDefaults() {
        // Spacing and padding defaults come from the base library's dimension resources, while the
        // color and background come from this module's resources.
        setChildHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp_8));
        setChildVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp_6));
        maxItems = 3;
        paddingLeft = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        paddingTop = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        paddingRight = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        paddingBottom = getResources().getDimensionPixelOffset(R.dimen.dp_4);
        textSize = ColorUtils.DEFAULT_TEXT_SIZE;
        textColor = getResources().getColorStateList(com.rm.store.R.color.store_color_666666);
        backgroundRes = com.rm.store.R.drawable.store_common_radius100_f7f7f7;
    }

    private View createTagView(final ReviewsTagEntity tagEntity, int position) {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setSingleLine();
        textView.getPaint().setFakeBoldText(fakeBold);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (maxWidth > 0) {
            textView.setMaxWidth(maxWidth);
        }
        textView.setBackgroundResource(backgroundRes);
        textView.setText(tagEntity.getContentWithCount());
        // The click passes the position captured when the chip was created, which matches its
        // index in tagEntities.
        textView.setOnClickListener(v -> onTagClick(position, v));
        return textView;
    }

    private void onTagClick(int position, View childView) {
        select(position);
    }

    public void clearSelection() {
        // Single mode clears only the last selected tag, while multi mode clears every checked tag
        // among the first maxItems shown; both end with no remembered selection.
        if (selectMode == MODE_SINGLE) {
            if (lastSelectedIndex >= 0 && getChildAt(lastSelectedIndex) != null) {
                tagEntities.get(lastSelectedIndex).check = false;
                getChildAt(lastSelectedIndex).setSelected(false);
            }
        } else if (selectMode == MODE_MULTI) {
            int length = Math.min(maxItems, tagEntities.size());
            for (int i = 0; i < length; i++) {
                if (tagEntities.get(i).check && getChildAt(i) != null) {
                    tagEntities.get(i).check = false;
                    getChildAt(i).setSelected(false);
                }
            }
        }
        lastSelectedIndex = -1;
    }

    public List<ReviewsTagEntity> getCheck() {
        List<ReviewsTagEntity> checkList = new ArrayList<>();
        // Scans the whole stored list, including tags past maxItems that have no chip.
        for (ReviewsTagEntity entity : tagEntities) {
            if (entity.check) {
                checkList.add(entity);
            }
        }
        return checkList;
    }

    /**
     * Builds a TextView styled like a chip, with padding, size, color, bold and width but no
     * background, text or click handler; this class never adds it itself.
     */
    public View getNullItemView() {
        TextView textView = new TextView(getContext());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        textView.setTextSize(textSize);
        textView.setTextColor(textColor);
        textView.setSingleLine();
        textView.getPaint().setFakeBoldText(fakeBold);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        if (maxWidth > 0) {
            textView.setMaxWidth(maxWidth);
        }
        return textView;
    }

    public void setTags(List<ReviewsTagEntity> tags) {
        // 无数据时隐藏
        if (tags == null || tags.size() == 0) {
            setVisibility(GONE);
            return;
        }
        // Views, the selection index and the stored list are all reset before rebuilding, so only
        // each entity's own check flag carries over.
        removeAllViews();
        lastSelectedIndex = -1;
        this.tagEntities.clear();
        this.tagEntities.addAll(tags);
        // With the default maxItems of 3 and five tags, chips are built for indexes 0 to 2 only.
        int length = Math.min(maxItems, tags.size());

        for (int i = 0; i < length; i++) {
            addView(createTagView(tags.get(i), i));
        }
        if (getChildCount() > 0) {
            setVisibility(VISIBLE);
        }
    }

    public void select(int position) {
        // User taps come through here and always notify the listener; calling toggleItem with
        // false changes the selection silently.
        toggleItem(position, true);
    }

    public void toggleItem(int position, boolean isCallBack) {
        // Ignored for negative positions, before any tags are set, or when no chip exists;
        // display-only mode also ignores it.
        if (position < 0 || tagEntities == null || tagEntities.size() == 0 || getChildCount() == 0) {
            return;
        }
        if (selectMode == MODE_NONE) {
            return;
        }
        // 单选
        if (selectMode == MODE_SINGLE) {
            // Tapping the already selected tag in single mode does nothing, so a single selection
            // can be moved but not removed by tapping.
            if (lastSelectedIndex == position) {
                return;
            }
            if (lastSelectedIndex >= 0) {
                clearSelection();
            }
            lastSelectedIndex = position;
        }

        ReviewsTagEntity tagEntity = tagEntities.get(position);
        // The limit only blocks adding a tag. With a limit of 2 and two tags checked, tapping a
        // third shows a toast and returns, while tapping a checked one still unchecks it. A limit
        // of 0 or less means no limit.
        if (selectMode == MODE_MULTI && !tagEntity.check && multiSelectLimit > 0 && getCheck().size() >= multiSelectLimit) {
            ToastUtil.show(String.format(getContext().getString(com.rm.store.R.string.store_reviews_select_tag_limit_text), multiSelectLimit));
            return;
        }

        // The check flag flips only when the chip exists, but the listener below is still called
        // with the entity.
        if (getChildAt(position) != null) {
            tagEntity.check = !tagEntity.check;
            getChildAt(position).setSelected(tagEntity.check);
        }
        if (selectListener != null && isCallBack) {
            selectListener.onSelected(tagEntity);
        }
    }

    /**
     * Setters return this for chaining; style values are read when setTags creates the chips.
     */
    public ReviewsTagView setFakeBold(boolean fakeBold) {
        this.fakeBold = fakeBold;
        return this;
    }

    /**
     * 设置标签内部间距
     */
    public ReviewsTagView setTagPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
        return this;
    }

    /**
     * 设置最大显示数量
     *
     * @param maxItems
     */
    public ReviewsTagView setMaxItems(int maxItems) {
        this.maxItems = maxItems;
        return this;
    }

    /**
     * Enforced only in multi mode; values of 0 or less turn it off.
     */
    public ReviewsTagView setMultiSelectLimit(int limit) {
        this.multiSelectLimit = limit;
        return this;
    }

    /**
     * 设置标签是否可以被点击选中或者取消选中
     *
     * @param isClickable
     * @param isMulti     是否多选
     */
    public ReviewsTagView setSelectMode(boolean isClickable, boolean isMulti) {
        // A non-clickable view gets MODE_NONE whatever isMulti is.
        this.selectMode = (isClickable ? (isMulti ? MODE_MULTI : MODE_SINGLE) : MODE_NONE);
        return this;
    }

    public ReviewsTagView setTagBackground(int backGround) {
        this.backgroundRes = backGround;
        return this;
    }

    /**
     * 设置标签文字颜色
     */
    public ReviewsTagView setTagTextColor(int resId) {
        // A ColorStateList lets a selector resource color chips differently once setSelected marks
        // them.
        this.textColor = getResources().getColorStateList(resId);
        return this;
    }

    public void setSelectChangeListener(OnTagSelectChangeListener listener) {
        this.selectListener = listener;
    }

    public ReviewsTagView setTagMaxWidth(int maxWidthResId) {
        // Takes a dimension resource id, not pixels, and stores its pixel value.
        this.maxWidth = getResources().getDimensionPixelOffset(maxWidthResId);
        return this;
    }

    /**
     * 设置字体大小
     */
    public ReviewsTagView setTagTextSize(int textSize) {
        // TextView.setTextSize with one argument treats this value as scaled pixels.
        this.textSize = textSize;
        return this;
    }
}
