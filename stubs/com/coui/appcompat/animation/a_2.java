// Stand-in for the COUI UI kit's animation-listener adapter (vendor UI library, not served):
// empty defaults.
package com.coui.appcompat.animation;

import android.view.animation.Animation;

public class a_2 implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
