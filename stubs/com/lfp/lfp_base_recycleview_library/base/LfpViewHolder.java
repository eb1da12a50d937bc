// Stand-in for the vendor's RecyclerView adapter library (not served): a view holder with view
// lookups by id.
package com.lfp.lfp_base_recycleview_library.base;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class LfpViewHolder extends RecyclerView.ViewHolder {
    public LfpViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) itemView.findViewById(id);
    }

    public LfpViewHolder setText(int id, CharSequence text) {
        TextView view = getView(id);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    public LfpViewHolder setTextColorRes(int id, int colorRes) {
        TextView view = getView(id);
        if (view != null) {
            view.setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        }
        return this;
    }

    public LfpViewHolder setOnClickListener(int id, View.OnClickListener listener) {
        View view = getView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }
}
