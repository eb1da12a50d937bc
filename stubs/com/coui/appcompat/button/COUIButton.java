// Stand-in for the COUI UI kit's button (vendor UI library, not served): a plain AppCompat button.
package com.coui.appcompat.button;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.view.ViewCompat;

public class COUIButton extends AppCompatButton {
    public COUIButton(Context context) {
        super(context);
    }

    public COUIButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fill colour of the button. */
    public void setDrawableColor(int color) {
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(color));
    }
}
