/*
 * Checks that the pick-up time dialog rebuilds its slot list from whichever day tab is selected. A
 * helper builds day entities with a given number of one-hour slots. The test binds three days, of
 * which only the middle one has slots, then selects tabs and counts the adapter's items.
 */
package com.rm.store.buy.view.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.rm.store.R;
import com.rm.store.buy.model.entity.DHExchangeLogisticsDayEntity;
import com.rm.store.buy.model.entity.DHExchangeLogisticsHourEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The pick-up time sheet: each day's tab shows that day's slots, also after a day without any.
 */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTimeDialogTest {

    /**
     * Builds one day spanning start to start plus 86,400,000 ms. With zero slots, hourEntities
     * stays null, so a day without slots also covers the null-list case.
     */
    private static DHExchangeLogisticsDayEntity day(long start, int slots) {
        DHExchangeLogisticsDayEntity day = new DHExchangeLogisticsDayEntity();
        day.dayStartTime = start;
        day.datEndTime = start + 86_400_000L;
        if (slots > 0) {
            day.hourEntities = new ArrayList<>();
            for (int i = 0; i < slots; i++) {
                DHExchangeLogisticsHourEntity hour = new DHExchangeLogisticsHourEntity();
                // Slot i starts 10 + i hours after the day's start, so three slots start at hours
                // 10, 11 and 12.
                hour.startTime = start + (10 + i) * 3_600_000L;
                hour.endTime = hour.startTime + 3_600_000L;
                day.hourEntities.add(hour);
            }
        }
        return day;
    }

    @Test
    public void aDayAfterADayWithoutSlotsShowsItsSlots() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExchangeTimeDialog dialog = new ExchangeTimeDialog(activity);
        // Rounds now down to a whole multiple of a day in milliseconds, so each day starts at a
        // UTC midnight and the three days follow each other without gaps.
        long today = System.currentTimeMillis() / 86_400_000L * 86_400_000L;
        dialog.bindTimeData(0, 0, Arrays.asList(day(today, 0), day(today + 86_400_000L, 3), day(today + 2 * 86_400_000L, 0)));
        dialog.show();
        TabLayout tabs = dialog.findViewById(R.id.tab_time);
        RecyclerView slots = dialog.findViewById(R.id.rv_time);
        tabs.getTabAt(1).select();
        assertEquals(3, slots.getAdapter().getItemCount());
        // Tab 2 is a day with a null slot list that follows a day with three slots. The list must
        // drop to zero instead of keeping the previous day's slots.
        tabs.getTabAt(2).select();
        assertEquals(0, slots.getAdapter().getItemCount());
    }
}
