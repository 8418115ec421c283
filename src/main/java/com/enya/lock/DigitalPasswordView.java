package com.enya.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import zenvino.diary.agenda.R;

/**
 * The keypad: digit keys fbv_0 to fbv_9 (each holding its digit in tv_0 to tv_9), fbv_del and
 * fbv_exit.
 */
public class DigitalPasswordView extends FrameLayout {

    private static final int[] KEY_IDS = {R.id.fbv_0, R.id.fbv_1, R.id.fbv_2, R.id.fbv_3,
            R.id.fbv_4, R.id.fbv_5, R.id.fbv_6, R.id.fbv_7, R.id.fbv_8, R.id.fbv_9,
            R.id.fbv_del, R.id.fbv_exit};

    public DigitalPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates into this frame, so the keys become its children and findViewById below finds
        // them.
        LayoutInflater.from(context).inflate(R.layout.view_digital_password, this);
    }

    /**
     * Hands the listener to every key; the screens tell the keys apart by id.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        // Each id must exist in view_digital_password, or findViewById returns null and this
        // throws. The frame itself gets no listener.
        for (int id : KEY_IDS) {
            findViewById(id).setOnClickListener(l);
        }
    }
}
