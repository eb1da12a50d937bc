// Stand-in for the COUI UI kit's panel fragment (vendor UI library, not served): a fragment with a
// draggable layout that holds a drag handle, a content container (contentResId) and a button bar.
package com.coui.appcompat.panel;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class COUIPanelFragment extends Fragment {
    private DraggableLinearLayout mDraggableLinearLayout;
    private final int mContentResId = View.generateViewId();

    public static class DraggableLinearLayout extends LinearLayout {
        private final View mDragView;
        private final View mBtnBarLayout;

        DraggableLinearLayout(android.content.Context context) {
            super(context);
            setOrientation(VERTICAL);
            mDragView = new View(context);
            addView(mDragView, new LayoutParams(LayoutParams.MATCH_PARENT, 24));
            mBtnBarLayout = new LinearLayout(context);
            mBtnBarLayout.setVisibility(GONE);
        }

        public View getDragView() {
            return mDragView;
        }

        public View getBtnBarLayout() {
            return mBtnBarLayout;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mDraggableLinearLayout = new DraggableLinearLayout(inflater.getContext());
        FrameLayout content = new FrameLayout(inflater.getContext());
        content.setId(mContentResId);
        mDraggableLinearLayout.addView(content, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDraggableLinearLayout.addView(mDraggableLinearLayout.getBtnBarLayout());
        return mDraggableLinearLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    public void initView(@Nullable View view) {
    }

    public DraggableLinearLayout getDraggableLinearLayout() {
        return mDraggableLinearLayout;
    }

    public int getContentResId() {
        return mContentResId;
    }

    /** The key listener of the panel's dialog; the stand-in shows no dialog of its own. */
    public void setDialogOnKeyListener(DialogInterface.OnKeyListener listener) {
    }
}
