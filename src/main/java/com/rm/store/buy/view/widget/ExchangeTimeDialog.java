/*
 * Shows a dialog where the user picks a day from tabs and a time slot from a three-column grid, or
 * declines a reservation. bindTimeData loads the days, marks the day and slot that match a given
 * start and end time, builds one tab per day and selects the matching tab. The tab listener then
 * fills the adapter with that day's slots. Tapping a slot in TimeHourAdapter moves the selection
 * flags and updates the dialog's shared start time, end time and label fields. Confirm reports the
 * selection to OnExchangeTimeListener with isExchange true; the no-reserve row clears all state
 * and reports false.
 */
package com.rm.store.buy.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.lanmenix.base.util.DateUtil;
import com.lanmenix.base.util.ToastUtil;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.rm.store.R;
import com.rm.store.app.base.EdgeInsetsDialog;
import com.rm.store.buy.model.entity.DHExchangeLogisticsDayEntity;
import com.rm.store.buy.model.entity.DHExchangeLogisticsHourEntity;
import com.rm.store.common.other.PriceFormatter;
import com.rm.store.common.other.ServerTimeManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ExchangeTimeDialog extends EdgeInsetsDialog {

    /**
     * Confirm calls this with isExchange true and the chosen range and labels; the no-reserve row
     * calls it with false, zero times and empty strings.
     */
    public interface OnExchangeTimeListener {
        void onTimeSelected(
                boolean isExchange,
                long logisticsStartTime,
                long logisticsEndTime,
                String selectedDate,
                String selectedMonthDay,
                String selectedHourRange
        );
    }

    // 1小时的毫秒数
    private long hourMillis = 60 * 60 * 1000;
    // 当前显示的日期 Tab 下标
    private int currentDayIndex = 0;
    // 选中的上门时间段下标
    private int selectedHourIndex = -1;
    /**
     * Range of the chosen slot in milliseconds. When both are zero nothing is chosen, and confirm
     * rejects that.
     */
    private long startTime;
    private long endTime;
    // 天
    private List<DHExchangeLogisticsDayEntity> dayEntities = new ArrayList<>();
    // 小时范围格式
    private String hourFormat = "%1$s-%2$s";

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the resource array must start with Sunday.
     */
    private String[] weekNames;
    private TabLayout timeTabs;
    private RecyclerView timeRecycler;
    private TextView confirmButton;
    private LinearLayout noReserveLayout;

    private TimeHourAdapter timeAdapter;

    // 当天 00:00 毫秒时间戳
    private long todayStartMillis;

    private String selectedDate = "";
    private String selectedMonthDay = "";
    private String selectedHourText = "";
    private OnExchangeTimeListener listener;

    /**
     * The day whose slot list holds the selected slot. It differs from currentDayIndex when the
     * user switches tabs without tapping a slot.
     */
    private int selectedDayIndex;

    public ExchangeTimeDialog(@NonNull Context context) {
        super(context);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.StoreDialogAnimTranslateFromBottom;
        }
        // Resources are read through getOwnerActivity, so an owner activity has to be available
        // when the dialog is constructed.
        weekNames = getOwnerActivity().getResources().getStringArray(R.array.store_weeks);
        setContentView(initView());
        setCancelable(true);
    }

    /**
     * Builds the custom view for one day's tab. The relative label depends on whether today's
     * midnight, or midnight plus 24 or 48 hours, falls in [dayStartTime, datEndTime). Example:
     * today starts at T and a day spans T+86400000 to T+172800000; only the second test holds, so
     * the tab shows the tomorrow string. Days further out fall back to the week name.
     */
    private TabLayout.Tab createDayTab(DHExchangeLogisticsDayEntity item) {
        TabLayout.Tab tab = timeTabs.newTab().setCustomView(R.layout.store_item_place_exchange_dh_tab_time);
        TextView tvDate = tab.getCustomView().findViewById(R.id.tv_date);
        TextView tvMonthDay = tab.getCustomView().findViewById(R.id.tv_month_day);
        // 月日
        tvMonthDay.setText(PriceFormatter.formatMonthDay(item.dayStartTime));
        // 主文本（今天/明天/后天/周X）
        String dateText;
        if (todayStartMillis >= item.dayStartTime && todayStartMillis < item.datEndTime) {
            dateText = getOwnerActivity().getResources().getString(R.string.store_exchange_today);
        } else if (todayStartMillis + hourMillis * 24 >= item.dayStartTime && todayStartMillis + hourMillis * 24 < item.datEndTime) {
            dateText = getOwnerActivity().getResources().getString(R.string.store_exchange_tomorrow);
        } else if (todayStartMillis + hourMillis * 48 >= item.dayStartTime && todayStartMillis + hourMillis * 48 < item.datEndTime) {
            dateText = getOwnerActivity().getResources().getString(R.string.store_exchange_after_tomorrow);
        } else {
            dateText = getWeekName(item.dayStartTime);
        }
        tvDate.setText(dateText);
        // 根据选中状态设置文字样式
        boolean isSelected = item.isSelect;
        tvDate.getPaint().setFakeBoldText(isSelected);
        tvMonthDay.getPaint().setFakeBoldText(isSelected);
        return tab;
    }

    /**
     * Uses the default time zone's calendar. Example: a Wednesday gives DAY_OF_WEEK 4, which reads
     * weekNames[3].
     */
    private String getWeekName(final long time) {
        Date date = DateUtil.toDate(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return weekNames[dayOfWeek - 1];
    }

    /**
     * 更新 todayStartMillis 为当天 00:00 对应的毫秒时间戳
     */
    private void updateTodayStart() {
        // Midnight comes from ServerTimeManager's time, not the device clock, so the today,
        // tomorrow and day-after labels follow server time.
        long now = ServerTimeManager.getInstance().getServerTime();
        Date date = DateUtil.toDate(now);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        todayStartMillis = calendar.getTimeInMillis();
    }

    /**
     * 更新 Tab 选中/未选中的文字样式
     */
    private void applyTabStyle(TabLayout.Tab tab, boolean selected) {
        TextView tvDate = tab.getCustomView().findViewById(R.id.tv_date);
        TextView tvMonthDay = tab.getCustomView().findViewById((R.id.tv_month_day));
        tvMonthDay.setTextColor(selected ? getOwnerActivity().getResources().getColor(com.lanmenix.base.R.color.black) : getOwnerActivity().getResources().getColor(R.color.store_color_888888));
        tvDate.getPaint().setFakeBoldText(selected);
        tvMonthDay.getPaint().setFakeBoldText(selected);
    }

    @Override
    public View initView() {
        // Runs once, from the constructor, so the tabs and adapter exist before bindTimeData is
        // called.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.store_dialog_place_order_dh_exchange_time, null, false);
        timeTabs = contentView.findViewById(R.id.tab_time);
        timeRecycler = contentView.findViewById(R.id.rv_time);
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        noReserveLayout = contentView.findViewById(R.id.ll_no_reserve);
        TextView title = contentView.findViewById(R.id.tv_title);
        title.getPaint().setFakeBoldText(true);
        TextView take = contentView.findViewById(R.id.tv_take);
        take.getPaint().setFakeBoldText(true);
        TextView noReserve = contentView.findViewById(R.id.tv_no_reserve);
        noReserve.getPaint().setFakeBoldText(true);
        confirmButton.getPaint().setFakeBoldText(true);
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> cancel());
        confirmButton.setOnClickListener(v -> {
            // 没有选中上门时间的提示语
            if (selectedHourIndex < 0 || (startTime == 0 && endTime == 0)) {
                ToastUtil.show(getOwnerActivity().getResources().getString(R.string.store_exchange_no_select_time_tip));
                return;
            }
            if (listener != null) {
                listener.onTimeSelected(true, startTime, endTime, selectedDate, selectedMonthDay, selectedHourText);
            }
            cancel();
        });
        // Declining wipes the selection and the cached days before reporting false. Until
        // bindTimeData runs again, the tab listener finds no days and shows nothing new.
        noReserveLayout.setOnClickListener(v -> {
            currentDayIndex = 0;
            selectedDayIndex = 0;
            selectedHourIndex = -1;
            startTime = 0;
            endTime = 0;
            selectedDate = "";
            selectedMonthDay = "";
            selectedHourText = "";
            dayEntities.clear();
            if (listener != null) {
                listener.onTimeSelected(false, startTime, endTime, selectedDate, selectedMonthDay, selectedHourText);
            }
            cancel();
        });
        // 小时3列
        timeRecycler.setLayoutManager(new GridLayoutManager(getOwnerActivity(), 3));
        // Starts with its own empty list, which onTabSelected refills in place through getDatas.
        timeAdapter = new TimeHourAdapter(getOwnerActivity(), R.layout.store_item_place_exchange_rv_time, new ArrayList<>());
        timeRecycler.setAdapter(timeAdapter);
        // 选中监听，控制字体样式并刷新小时列表
        timeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }
                applyTabStyle(tab, true);
                currentDayIndex = tab.getPosition();
                // Guards against a tab position with no matching day, for example after the
                // no-reserve path cleared dayEntities while the tabs stayed.
                if (dayEntities == null || dayEntities.size() == 0 || currentDayIndex < 0 || currentDayIndex >= dayEntities.size()) {
                    return;
                }
                ArrayList<DHExchangeLogisticsHourEntity> hourEntities = dayEntities.get(currentDayIndex).hourEntities;
                // Fills the adapter's own list in place, replacing the previous day's slots; a day
                // without slots leaves it empty.
                timeAdapter.getDatas().clear();
                if (hourEntities != null) {
                    timeAdapter.getDatas().addAll(hourEntities);
                }
                timeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }
                applyTabStyle(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 不处理
            }
        });
        return contentView;
    }

    /**
     * Resets the selection and rebuilds the tabs from items. It marks the day whose span contains
     * the given range and, within that day, the slot whose start and end equal sTime and eTime
     * exactly. Null or empty items return at once and leave the old tabs and state as they were.
     * Example: a range matching slot 1 of the second day gives selectedDayIndex 1,
     * selectedHourIndex 1, and selectedHourText built from hourFormat.
     */
    public void bindTimeData(final long sTime, final long eTime, final List<DHExchangeLogisticsDayEntity> items) {

        if (items == null || items.size() == 0) {
            return;
        }
        // Must run before createDayTab, because the relative day labels compare against this
        // value.
        updateTodayStart();
        startTime = sTime;
        endTime = eTime;
        selectedDayIndex = 0;
        selectedHourIndex = -1;
        selectedDate = "";
        selectedMonthDay = "";
        selectedHourText = "";
        dayEntities.clear();
        dayEntities.addAll(items);
        // 清空旧数据
        timeTabs.removeAllTabs();
        for (int i = 0; i < dayEntities.size(); i++) {
            DHExchangeLogisticsDayEntity tabItem = dayEntities.get(i);
            // The start test is strict: a range that begins exactly at dayStartTime does not
            // select that day. The isSelect flags are written straight into the caller's entities.
            if (sTime > tabItem.dayStartTime && eTime < tabItem.datEndTime) {
                tabItem.isSelect = true;
                selectedDayIndex = i;
                ArrayList<DHExchangeLogisticsHourEntity> hourEntities = tabItem.hourEntities;
                if (hourEntities != null && hourEntities.size() > 0) {
                    for (int j = 0; j < tabItem.hourEntities.size(); j++) {
                        DHExchangeLogisticsHourEntity hourItem = tabItem.hourEntities.get(j);
                        if (sTime == hourItem.startTime && eTime == hourItem.endTime) {
                            hourItem.isSelect = true;
                            selectedHourIndex = j;
                            selectedHourText = String.format(hourFormat, PriceFormatter.formatHourMinute(hourItem.startTime), PriceFormatter.formatHourMinute(hourItem.endTime));
                        } else {
                            hourItem.isSelect = false;
                        }
                    }
                }
            } else {
                tabItem.isSelect = false;
            }
            // TabLayout selects the first tab added to an empty layout, so onTabSelected can fire
            // here for tab 0, with dayEntities already filled.
            timeTabs.addTab(createDayTab(tabItem));
        }
        // When no day contains the range, selectedDayIndex stays 0.
        currentDayIndex = selectedDayIndex;
        if (selectedDayIndex >= 0 && selectedDayIndex < timeTabs.getTabCount()) {
            // Selecting a different tab fires onTabSelected, which loads that day's slots. If the
            // tab is already selected, only onTabReselected fires, and the slots loaded during
            // auto-selection stay.
            timeTabs.getTabAt(selectedDayIndex).select();
        }
        // Labels are read only when a slot matched, because they feed the listener's selectedDate
        // and selectedMonthDay.
        if (selectedHourIndex >= 0) {
            readSelectedDayLabels(selectedDayIndex);
        }
    }

    /**
     * Copies the trimmed texts shown on a tab (relative day or week name, and month-day) into the
     * selected label fields. An index out of range or a tab without a custom view leaves the
     * fields unchanged.
     */
    private void readSelectedDayLabels(int dayIndex) {
        if (dayIndex >= 0 && dayIndex < timeTabs.getTabCount()) {
            TabLayout.Tab tab = timeTabs.getTabAt(dayIndex);
            if (tab != null && tab.getCustomView() != null) {
                TextView dateLabel = tab.getCustomView().findViewById(R.id.tv_date);
                TextView dateMonthDay = tab.getCustomView().findViewById(R.id.tv_month_day);
                selectedDate = dateLabel.getText().toString().trim();
                selectedMonthDay = dateMonthDay.getText().toString().trim();
            }
        }
    }

    public void setOnExchangeTimeListener(final OnExchangeTimeListener listener) {
        this.listener = listener;
    }

    /**
     * Binds one slot per grid cell and handles taps. It shares the dialog's selection fields, so a
     * selection can sit on another day while only the current tab's slots are shown.
     */
    private class TimeHourAdapter extends CommonAdapter<DHExchangeLogisticsHourEntity> {

        public TimeHourAdapter(Context context, final int layoutId, List<DHExchangeLogisticsHourEntity> items) {
            super(context, layoutId, items);
        }

        /**
         * Moves the single selection. It clears the flag on the previous slot, which may belong to
         * another day, and redraws that cell only when its day is on screen, because
         * notifyItemChanged positions refer to the current list. Then it marks the tapped slot and
         * copies its range, text and the current tab's labels into the dialog. Example: slot 2 is
         * chosen on day 0, then the user opens day 1 and taps slot 0. Day 0's slot 2 is cleared
         * without a redraw, and selectedDayIndex becomes 1.
         */
        private void selectHour(final DHExchangeLogisticsHourEntity item, int position, final String timeSelectStr, View view) {

            // 点击的时间段与选中的时间段相同，不做处理
            if (item.isSelect) {
                return;
            }
            // 重新设置选中状态
            if (dayEntities != null && selectedDayIndex >= 0 && selectedDayIndex < dayEntities.size()) {
                List<DHExchangeLogisticsHourEntity> list = dayEntities.get(selectedDayIndex).hourEntities;
                if (list != null && selectedHourIndex >= 0 && selectedHourIndex < list.size()) {
                    // 取消之前选中的时间段
                    list.get(selectedHourIndex).isSelect = false;
                    if (selectedDayIndex == currentDayIndex) {
                        notifyItemChanged(selectedHourIndex);
                    }
                }
            }
            item.isSelect = true;
            startTime = item.startTime;
            endTime = item.endTime;
            selectedDayIndex = currentDayIndex;
            selectedHourIndex = position;
            selectedHourText = timeSelectStr;
            readSelectedDayLabels(currentDayIndex);
            notifyItemChanged(position);
        }

        @Override
        protected void convert(ViewHolder holder, final DHExchangeLogisticsHourEntity item, int position) {
            // These locals shadow the dialog's startTime and endTime fields and are display
            // strings only.
            String startTime = PriceFormatter.formatHourMinute(item.startTime);
            String endTime = PriceFormatter.formatHourMinute(item.endTime);
            String format = String.format(hourFormat, startTime, endTime);
            // 小时范围
            holder.setText(R.id.tv_hour, format);
            if (item.isSelect) {
                holder.setBackgroundRes(R.id.tv_hour, R.drawable.store_common_radius8_f9f9f9_stroke_black);
            } else {
                holder.setBackgroundRes(R.id.tv_hour, R.drawable.store_common_radius8_f9f9f9);
            }
            // The formatted text is passed along so that selectedHourText matches the cell label.
            // The position is the one captured at bind time.
            holder.itemView.setOnClickListener(view -> selectHour(item, position, format, view));
        }
    }
}
