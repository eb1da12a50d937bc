// Stand-in for the COUI UI kit's ease curve (vendor UI library, not served): a path interpolator.
package com.coui.appcompat.animation;

import android.view.animation.PathInterpolator;

public class e_2 extends PathInterpolator {
    public e_2() {
        super(0.3f, 0f, 0.1f, 1f);
    }
}
