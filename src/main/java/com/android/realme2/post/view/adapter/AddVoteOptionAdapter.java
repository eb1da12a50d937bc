package com.android.realme2.post.view.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.realme.view.adapter.TextWatcherAdapter;
import com.android.realme2.post.model.entity.AddVoteOptionEntity;
import com.android.realme2.post.view.widget.PostAddVoteDialog;
import com.lanmenix.base.image.ImageLoader;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.CommonAdapter;
import com.lanmenix.base.widget.refresh.recyclerview.adapter.base.ViewHolder;
import com.lanmenix.community.R;

import java.util.List;

/**
 * The options of a vote being added: each option's text, its image for an image vote, and a
 * delete button while there are more options than the vote needs.
 */
public class AddVoteOptionAdapter extends CommonAdapter<AddVoteOptionEntity> {
    private boolean mIsMultiply;
    private PostAddVoteDialog mOwner;

    public AddVoteOptionAdapter(Activity context, int layoutId, List<AddVoteOptionEntity> datas) {
        super(context, layoutId, datas);
    }

    public void setIsMultiply(boolean isMultiply) {
        mIsMultiply = isMultiply;
    }

    public void setOwner(PostAddVoteDialog owner) {
        mOwner = owner;
    }

    @Override
    protected void convert(ViewHolder holder, AddVoteOptionEntity item, int position) {
        EditText text = holder.getView(R.id.et_option);
        TextWatcher old = (TextWatcher) text.getTag();
        if (old != null) {
            text.removeTextChangedListener(old);
        }
        text.setText(item.text);
        TextWatcher watcher = new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                item.text = s.toString().trim();
                if (mOwner != null) {
                    mOwner.checkCompleteEnabled();
                }
            }
        };
        text.addTextChangedListener(watcher);
        text.setTag(watcher);

        ImageView image = holder.getView(R.id.iv_option_image);
        holder.setVisible(R.id.iv_option_image, item.isImageOption);
        if (item.isImageOption) {
            ImageLoader.getInstance().load(image.getContext(), item.image, image, R.drawable.comm_ic_add_image,
                    R.drawable.comm_ic_add_image);
        }
        image.setOnClickListener(v -> {
            if (mOwner != null) {
                mOwner.onVoteImagePick(holder.getAdapterPosition());
            }
        });

        holder.setVisible(R.id.iv_delete, getDatas().size() > (mIsMultiply ? 3 : 2));
        holder.setOnClickListener(R.id.iv_delete, v -> {
            if (mOwner != null && holder.getAdapterPosition() >= 0) {
                mOwner.removeOption(holder.getAdapterPosition());
            }
        });
    }
}
