/*
 * Builds four square dots at construction and shows input progress through their state: setInput
 * selects the first input.length() dots and clears any error, and showError activates all four and
 * shakes the row.
 */
package com.enya.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import zenvino.diary.agenda.R;

/**
 * Four dots: a dot is selected for each digit entered, and all are activated (the wrong colour)
 * after an error.
 */
public class EnterDigitalIndicator extends LinearLayout {

    public EnterDigitalIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = getResources().getDimensionPixelSize(R.dimen.lock_dot_size);
        for (int i = 0; i < 4; i++) {
            View dot = new View(context);
            dot.setBackgroundResource(R.drawable.lock_indicator_dot);
            LayoutParams params = new LayoutParams(size, size);
            // Half a dot of margin on each side leaves a full dot width between neighbours.
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
    }

    public void setInput(String input) {
        for (int i = 0; i < 4; i++) {
            // Clearing activated first removes the error look set by showError; input longer than
            // four still selects only four dots.
            getChildAt(i).setActivated(false);
            getChildAt(i).setSelected(i < input.length());
        }
    }

    public void showError() {
        for (int i = 0; i < 4; i++) {
            getChildAt(i).setActivated(true);
        }
        YoYo.with(Techniques.Shake).playOn(this);
    }
}
