/*
 * Builds one square swatch per entry in note_text_colors and stores each colour as that swatch's
 * tag. EditorView calls bind to hand over the note text and the listener for swatch taps;
 * selectColor needs bind first, since it colours the bound text.
 */
package com.enya.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import zenvino.diary.agenda.R;

/**
 * A row of colour swatches from the note_text_colors array; a selected swatch colours the note
 * text and gets a frame.
 */
public class ColorGrid extends LinearLayout {
    private EditText noteText;

    public ColorGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // 36 dp in pixels; at density 2.0 each swatch is 72 px square.
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        TypedArray colors = getResources().obtainTypedArray(R.array.note_text_colors);
        for (int i = 0; i < colors.length(); i++) {
            // An undefined entry falls back to black.
            int color = colors.getColor(i, Color.BLACK);
            GradientDrawable swatchBg = new GradientDrawable();
            swatchBg.setColor(color);
            View swatch = new View(context);
            swatch.setBackground(swatchBg);
            swatch.setTag(color);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            addView(swatch, params);
        }
        // Returns the typed array to the system once all swatches are built.
        colors.recycle();
    }

    void bind(EditText text, OnClickListener swatchListener) {
        noteText = text;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(swatchListener);
        }
    }

    public void selectColor(View view) {
        // The tag set in the constructor holds the colour int.
        noteText.setTextColor((Integer) view.getTag());
        for (int i = 0; i < getChildCount(); i++) {
            View swatch = getChildAt(i);
            // Only the tapped swatch is selected and given a 6 px frame; every other swatch loses
            // its frame.
            swatch.setSelected(swatch == view);
            ((GradientDrawable) swatch.getBackground()).setStroke(swatch == view ? 6 : 0, Color.rgb(0x00, 0xbc, 0xd4));
        }
    }
}
