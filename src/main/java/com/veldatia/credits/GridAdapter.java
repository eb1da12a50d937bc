/*
 * Builds one grid cell per rule: two stacked, horizontally centred text views, with the credit
 * prefixed by "+" above the description. Cells come back through convertView and are refilled
 * rather than rebuilt.
 */
package com.veldatia.credits;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.platform.usercenter.credits.data.response.GetDailySignInfoData;

import java.util.List;

/** The sign-in rewards: "+credit" over each rule's text. */
public final class GridAdapter extends BaseAdapter {
    private final List<GetDailySignInfoData.RuleEntity> rules;

    public GridAdapter(List<GetDailySignInfoData.RuleEntity> rules) {
        this.rules = rules;
    }

    @Override
    public int getCount() {
        return rules.size();
    }

    @Override
    public GetDailySignInfoData.RuleEntity getItem(int position) {
        return rules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is one this adapter built, so the cast and the child order hold: child 0
        // shows the credit and child 1 the description.
        LinearLayout item = (LinearLayout) convertView;
        if (item == null) {
            item = new LinearLayout(parent.getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER_HORIZONTAL);
            item.addView(new TextView(parent.getContext()));
            item.addView(new TextView(parent.getContext()));
        }
        GetDailySignInfoData.RuleEntity rule = getItem(position);
        ((TextView) item.getChildAt(0)).setText("+" + rule.credit);
        ((TextView) item.getChildAt(1)).setText(rule.desc);
        return item;
    }
}
