/*
 * Eases animation progress so it is fast at both ends and slower around the midpoint: 0.25 maps to
 * about 0.354, and 0.5 to 0.5.
 */
package com.dortatix.library.widget.dialog;

import android.view.animation.Interpolator;

class HesitateInterpolator implements Interpolator {


    private static double POW = 0.5;

    @Override
    public float getInterpolation(float input) {
        return input < 0.5f ?
                0.5f * (float)Math.pow(input * 2, POW)
                : -0.5f * (float)Math.pow((1 - input) * 2, POW) + 1;
    }


}
