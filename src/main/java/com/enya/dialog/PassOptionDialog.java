/*
 * Maps each tapped option row to a fixed index, reports it to the registered listener if one is
 * set, and then dismisses itself.
 */
package com.enya.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import zenvino.diary.agenda.R;

/**
 * The password options: pattern lock (1), cancel password (2), number password (4), digital
 * password (5). A tap hands its index to the listener and dismisses the dialog.
 */
public class PassOptionDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until set; a tap then only dismisses the dialog.
     */
    private OptionSelection.OnOptionSelectedListener listener;

    public PassOptionDialog(Context context) {
        super(context);
        // Must run before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pass_option);
        findViewById(R.id.option_pattern).setOnClickListener(this);
        findViewById(R.id.option_cancel).setOnClickListener(this);
        findViewById(R.id.option_number).setOnClickListener(this);
        findViewById(R.id.option_digital).setOnClickListener(this);
    }

    public void setOnOptionSelectedListener(OptionSelection.OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int index;
        switch (v.getId()) {
            case R.id.option_pattern:
                index = 1;
                break;
            case R.id.option_cancel:
                index = 2;
                break;
            case R.id.option_number:
                index = 4;
                break;
            // Any other id, including option_digital, falls here and yields 5.
            default:
                index = 5;
                break;
        }
        if (listener != null) {
            listener.onOptionSelected(index);
        }
        // Dismissal follows the callback, so the dialog closes whether or not a listener is set.
        dismiss();
    }
}
