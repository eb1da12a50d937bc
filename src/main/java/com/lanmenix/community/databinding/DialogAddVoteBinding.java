/*
 * Inflates the vote dialog layout and binds its thirteen child views to final fields. inflate
 * always inflates with attach set to false and adds the root afterwards when asked. bind looks up
 * each id in order and builds the binding only if every one is found. The first missing view ends
 * the lookup and throws a NullPointerException naming that id's resource.
 */
package com.lanmenix.community.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.android.realme2.common.widget.PermissionHintView;
import com.lanmenix.community.R;

/**
 * View binding of layout dialog_add_vote, in the form the view-binding generator writes.
 */
public final class DialogAddVoteBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot. bind casts the passed view to FrameLayout, so the
     * root has to be one.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout clContainer;

    @NonNull
    public final EditText etTitle;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView rvOptions;

    @NonNull
    public final SwitchCompat switchMultiple;

    @NonNull
    public final TextView tvAddOption;

    @NonNull
    public final TextView tvComplete;

    @NonNull
    public final TextView tvDeadline;

    @NonNull
    public final TextView tvDeadlineSelect;

    @NonNull
    public final TextView tvMultiple;

    @NonNull
    public final TextView tvVoteType;

    @NonNull
    public final TextView tvVoteTypeSelect;

    @NonNull
    public final PermissionHintView viewPermissionHint;

    /**
     * Private: instances come only from bind, which has already checked that every view is
     * non-null.
     */
    private DialogAddVoteBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout clContainer,
            @NonNull EditText etTitle, @NonNull ImageView ivClose, @NonNull RecyclerView rvOptions,
            @NonNull SwitchCompat switchMultiple, @NonNull TextView tvAddOption, @NonNull TextView tvComplete,
            @NonNull TextView tvDeadline, @NonNull TextView tvDeadlineSelect, @NonNull TextView tvMultiple,
            @NonNull TextView tvVoteType, @NonNull TextView tvVoteTypeSelect,
            @NonNull PermissionHintView viewPermissionHint) {
        this.rootView = rootView;
        this.clContainer = clContainer;
        this.etTitle = etTitle;
        this.ivClose = ivClose;
        this.rvOptions = rvOptions;
        this.switchMultiple = switchMultiple;
        this.tvAddOption = tvAddOption;
        this.tvComplete = tvComplete;
        this.tvDeadline = tvDeadline;
        this.tvDeadlineSelect = tvDeadlineSelect;
        this.tvMultiple = tvMultiple;
        this.tvVoteType = tvVoteType;
        this.tvVoteTypeSelect = tvVoteTypeSelect;
        this.viewPermissionHint = viewPermissionHint;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAddVoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attach false and adding the view separately keeps the returned view as
        // the layout root, which bind needs. With attach true, inflate would return the parent
        // instead.
        View root = inflater.inflate(R.layout.dialog_add_vote, parent, false);
        if (attachToParent) {
            // When attaching, parent has to be non-null.
            parent.addView(root);
        }
        // bind does the lookups and throws if any view is missing. So inflate either returns a
        // full binding or throws after inflating, and, when attaching, after adding the root to
        // parent.
        return bind(root);
    }

    @NonNull
    public static DialogAddVoteBinding bind(@NonNull View rootView) {
        // id holds the last id tried, so after a break it names the missing view.
        int id;
        // Labeled block: each failed lookup breaks out to the throw below, skipping the return.
        missingId:
        {
            id = R.id.cl_container;
            // findViewById searches the whole tree under rootView, so the views may sit at any
            // depth.
            LinearLayout clContainer = rootView.findViewById(id);
            if (clContainer == null) {
                break missingId;
            }
            id = R.id.et_title;
            EditText etTitle = rootView.findViewById(id);
            if (etTitle == null) {
                break missingId;
            }
            id = R.id.iv_close;
            ImageView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.rv_options;
            RecyclerView rvOptions = rootView.findViewById(id);
            if (rvOptions == null) {
                break missingId;
            }
            id = R.id.switch_multiple;
            SwitchCompat switchMultiple = rootView.findViewById(id);
            if (switchMultiple == null) {
                break missingId;
            }
            id = R.id.tv_add_option;
            TextView tvAddOption = rootView.findViewById(id);
            if (tvAddOption == null) {
                break missingId;
            }
            id = R.id.tv_complete;
            TextView tvComplete = rootView.findViewById(id);
            if (tvComplete == null) {
                break missingId;
            }
            id = R.id.tv_deadline;
            TextView tvDeadline = rootView.findViewById(id);
            if (tvDeadline == null) {
                break missingId;
            }
            id = R.id.tv_deadline_select;
            TextView tvDeadlineSelect = rootView.findViewById(id);
            if (tvDeadlineSelect == null) {
                break missingId;
            }
            id = R.id.tv_multiple;
            TextView tvMultiple = rootView.findViewById(id);
            if (tvMultiple == null) {
                break missingId;
            }
            id = R.id.tv_vote_type;
            TextView tvVoteType = rootView.findViewById(id);
            if (tvVoteType == null) {
                break missingId;
            }
            id = R.id.tv_vote_type_select;
            TextView tvVoteTypeSelect = rootView.findViewById(id);
            if (tvVoteTypeSelect == null) {
                break missingId;
            }
            id = R.id.view_permission_hint;
            PermissionHintView viewPermissionHint = rootView.findViewById(id);
            if (viewPermissionHint == null) {
                break missingId;
            }
            // Reached only when all thirteen lookups found a view. The cast throws
            // ClassCastException if the root is not a FrameLayout.
            return new DialogAddVoteBinding((FrameLayout) rootView, clContainer, etTitle, ivClose, rvOptions,
                    switchMultiple, tvAddOption, tvComplete, tvDeadline, tvDeadlineSelect, tvMultiple, tvVoteType,
                    tvVoteTypeSelect, viewPermissionHint);
        }
        // getResourceName gives the package-qualified name, in the form package:id/entry, for the
        // error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
