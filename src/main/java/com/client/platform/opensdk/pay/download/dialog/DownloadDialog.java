/*
 * Builds a bottom-anchored, non-cancelable dialog entirely in code. It shows a horizontal progress
 * bar with a label on each side, above two side-by-side buttons. The constructor creates every
 * view and keeps the labels, bar and buttons in fields, so the setters can update them later while
 * the dialog is on screen. Button clicks are forwarded to a DownloadDialogListener that is read at
 * click time. Neither button closes the dialog itself, so the caller drives show(), setProgress()
 * and dismiss().
 */
package com.client.platform.opensdk.pay.download.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.client.platform.opensdk.pay.download.util.ReflectUtil;
import com.client.platform.opensdk.pay.download.util.ViewBackgroundUtil;
import util.DimenUtil;

public class DownloadDialog {
    @SuppressLint("ResourceType")
    public DownloadDialog(final Context context) {
        // Theme resource 0 makes Dialog use the context's default dialog theme.
        dialog = new Dialog(context, 0);
        Window window = dialog.getWindow();
        // requestFeature must run before setContentView at the end of the constructor, or the
        // platform throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // Clearing the decor padding lets the MATCH_PARENT width set below reach the window edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = 0.5f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The attributes are written back so the width, height and dim amount take effect;
        // FLAG_DIM_BEHIND then turns on the half-strength dim.
        dialog.getWindow().setAttributes(lp);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xfff5f5f5);
        RelativeLayout progressLayout = new RelativeLayout(context);
        // Row holding the two labels, one pinned to each side, inset 18dp to line up with the bar
        // below it.
        LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressLayoutParams.leftMargin = DimenUtil.dpToPx(context, 18);
        progressLayoutParams.rightMargin = DimenUtil.dpToPx(context, 18);
        progressLayoutParams.topMargin = DimenUtil.dpToPx(context, 35);
        leftLabel = new TextView(context);
        RelativeLayout.LayoutParams leftLabelParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftLabelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		leftLabel.setTextColor(0xff363636);
        leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        rightLabel = new TextView(context);
        RelativeLayout.LayoutParams rightLabelParams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightLabelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rightLabel.setTextColor(0xffc1c1c1);
        rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);

        progressLayout.addView(leftLabel, leftLabelParams);
        progressLayout.addView(rightLabel, rightLabelParams);
        container.addView(progressLayout, progressLayoutParams);
		
        // A defStyleAttr of 0 applies no default style, so the bar's look comes only from the
        // drawable and background set here.
        progressBar = new ProgressBar(context, null, 0);
        progressBar.setIndeterminate(false);
        // Force determinate mode so the horizontal progress drawable is used
        ReflectUtil.setFieldValue(progressBar, "mOnlyIndeterminate", Boolean.FALSE);
		progressBar.setBackgroundColor(0xffc1c1c1);
        // The bar clips this drawable from the left according to progress. With the default max of
        // 100, setProgress(40) shows the teal fill over the left 40% of the grey background.
        ClipDrawable clipDrawable = new ClipDrawable(new ColorDrawable(0xff42c9b6), Gravity.LEFT,
                ClipDrawable.HORIZONTAL);
		progressBar.setProgressDrawable(clipDrawable);
        LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 2));
        progressBarParams.bottomMargin = DimenUtil.dpToPx(context, 38);
        progressBarParams.leftMargin = DimenUtil.dpToPx(context, 18);
        progressBarParams.rightMargin = DimenUtil.dpToPx(context, 18);
        progressBarParams.topMargin = DimenUtil.dpToPx(context, 7);
        container.addView(progressBar, progressBarParams);
		
        ImageView line = new ImageView(context);
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToLinePx(context, 1));
		line.setBackgroundColor(0xffdbdbdb);
        container.addView(line, lineParams);
		
        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setPadding(0, DimenUtil.dpToPx(context, 8), 0, DimenUtil.dpToPx(context, 8));

        // The row is 51dp high and its padding takes 8dp at the top and bottom, which leaves the
        // buttons 35dp tall.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, DimenUtil.dpToPx(context, 51));
        buttonLayoutParams.leftMargin = DimenUtil.dpToPx(context, 23);
        buttonLayoutParams.rightMargin = DimenUtil.dpToPx(context, 23);
		
		
        positiveButton = new Button(context);

        // Width 0 with weight 1 on both buttons splits the row evenly between them, after the
        // negative button's 7dp left margin.
        LinearLayout.LayoutParams positiveButtonParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        positiveButtonParams.weight = 1;
		
		positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
		positiveButton.setTextColor(0xff363636);
        positiveButton.setGravity(Gravity.CENTER);
		
        negativeButton = new Button(context);
        LinearLayout.LayoutParams negativeButtonParams = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT);
        negativeButtonParams.weight = 1;
        negativeButtonParams.leftMargin = DimenUtil.dpToPx(context, 7);
		negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
		negativeButton.setTextColor(0xfffafafa);
        negativeButton.setGravity(Gravity.CENTER);

		buttonLayout.addView(positiveButton, positiveButtonParams);
        buttonLayout.addView(negativeButton, negativeButtonParams);
        container.addView(buttonLayout, buttonLayoutParams);
		
        // Kept final so the touch listener can recolour this same drawable instance in place.
        final GradientDrawable positiveButtonBg = new GradientDrawable();
        positiveButtonBg.setColor(Color.WHITE);
        positiveButtonBg.setStroke(DimenUtil.dpToLinePx(context, 1), 0xffcbcbcb);
        // A 60dp radius exceeds half of the 35dp button height, so both ends are fully rounded.
        positiveButtonBg.setCornerRadius(DimenUtil.dpToPx(context, 60));
        ViewBackgroundUtil.setBackground(positiveButton, positiveButtonBg);
		
        // Recolours the shared background drawable to a pressed shade on down and restores it on
        // up. Returning false leaves the event to the button, so its click listener still fires.
        positiveButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        positiveButtonBg.setColor(0xffe5e5e5);
                        break;
                    case MotionEvent.ACTION_UP:
                        positiveButtonBg.setColor(Color.WHITE);
                        break;
                }
                return false;
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so it may be set after show(). With none
                // set, the click does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onPositive();
                }
            }
        });
		
        final GradientDrawable negativeButtonBg = new GradientDrawable();
        negativeButtonBg.setColor(0xff60b1f5);
        negativeButtonBg.setCornerRadius(DimenUtil.dpToPx(context, 60));
        ViewBackgroundUtil.setBackground(negativeButton, negativeButtonBg);
        // Same pressed-shade handling as the positive button, darkening the blue fill while it is
        // held.
        negativeButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        negativeButtonBg.setColor(0xff4a9fe6);
                        break;
                    case MotionEvent.ACTION_UP:
                        negativeButtonBg.setColor(0xff60b1f5);
                        break;
                }
                return false;
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onNegative();
                }
            }
        });
		
        dialog.setContentView(container);
        // With outside taps and back presses both disabled, dismiss() is the only way to close the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
    }
	
	public void dismiss() {
        dialog.dismiss();
    }
	
    public void setListener(DownloadDialogListener listener) {
        this.listener = listener;
    }

    public void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public void setRightText(String text) {
        // Null or empty text is ignored, so the label keeps its previous text.
        if (!TextUtils.isEmpty(text))
            rightLabel.setText(text);
    }

    /**
     * ProgressBar clamps out-of-range values to 0..max, and max stays at its default of 100 here.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setNegativeText(String text) {
        negativeButton.setText(text);
    }

    public void setLeftText(String text) {
        // As with the right label, null or empty input leaves the current text unchanged.
        if (!TextUtils.isEmpty(text))
            leftLabel.setText(text);
    }

    /**
     * Replaces the dark grey set in the constructor; the right label's colour cannot be changed
     * after construction.
     */
    public void setLeftTextColor(int color) {
		leftLabel.setTextColor(color);
    }

    public void show() {
        dialog.show();
    }
    /**
     * Built once in the constructor; every public method delegates to it or to the views below.
     */
    private Dialog dialog;
    private ProgressBar progressBar;

    private TextView leftLabel;
    private TextView rightLabel;

    private Button positiveButton;
    private Button negativeButton;

    /**
     * Null until setListener is called; button clicks are ignored while it is null.
     */
    private DownloadDialogListener listener;
}
