/*
 * Feeds a calendar RecyclerView grid from a list of CalendarDay items: positions 0 to 6 become
 * header cells and every later position a day cell. onCreateViewHolder picks the layout from
 * getItemViewType, and onBindViewHolder sends each item to the bind method of the holder class it
 * finds. Day cells compare their text with the shared todayDay to highlight today, and use status
 * to mark signed days.
 */
package com.veldatia.credits;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.platform.usercenter.credits.R;
import com.platform.usercenter.credits.ui.CreditSignMainActivity;

import java.util.List;

import theme.ThemeColorResolver;

public class CalendarGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<CreditSignMainActivity.CalendarDay> items;

    /**
     * Day of month to highlight, compared as text, so 15 matches the text "15" but not "015".
     */
    public int todayDay;

    public CalendarGridAdapter(Context context, List<CreditSignMainActivity.CalendarDay> items, int todayDay) {
        this.context = context;
        this.items = items;
        this.todayDay = todayDay;
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() <= 0) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CreditSignMainActivity.CalendarDay day = items.get(position);
        // The holder's class, not the position, decides which bind runs; the two agree because
        // onCreateViewHolder built the holder from getItemViewType.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder)holder).bindDate(day);
        } else if (holder instanceof DayViewHolder) {
            ((DayViewHolder)holder).bindDay(day);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = View.inflate(context, R.layout.credits_widget_calendar_grid_head, null);
            return new HeaderViewHolder(view);
        } else {
            View view = View.inflate(context, R.layout.credits_widget_calendar_grid_item, null);
            return new DayViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 loads the header layout and type 1 the day layout, so the list must start with
        // its seven header entries.
        if (position < 7) {
            return 0;
        } else {
            return 1;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.integral_grid_calendar_date);
        }

        public void bindDate(CreditSignMainActivity.CalendarDay day) {
            // A null entry leaves whatever text the recycled view showed last.
            if (day != null) {
                dateText.setText(day.text);
            }
        }
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {

        public TextView dateText;

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.integral_grid_calendar_date);
        }

        public void bindDay(CreditSignMainActivity.CalendarDay day) {
            // Clearing the background first keeps a recycled cell from showing the signed or today
            // background of its previous item.
            dateText.setBackground(null);
            if (day != null) {
                // Status 1 is checked before the today match, so a signed today keeps the signed
                // look; with todayDay 15, an unsigned "15" gets white text on the today background
                // and other unsigned days get the plain label color.
                if (day.status == 1) {
                    dateText.setBackgroundResource(R.drawable.credits_bg_item_history_signed);
                    dateText.setTextColor(ThemeColorResolver.getAttrColor(context, R.attr.couiColorPrimary));
                } else if (day.text.equals(String.valueOf(todayDay))) {
                    dateText.setBackgroundResource(R.drawable.credits_bg_item_today_signed);
                    dateText.setTextColor(Color.WHITE);
                } else {
                    dateText.setTextColor(ThemeColorResolver.getAttrColor(context, R.attr.couiColorLabelPrimary));
                }
                dateText.setText(day.text);
            }
        }
    }
}
