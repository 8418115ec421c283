/*
 * Runs full screen without a title bar and checks the two fields when Done is tapped: an empty
 * field or a mismatch shows a hint and keeps the screen open. On a match it stores the hash, marks
 * the lock type as pin, shows a toast and closes.
 */
package com.enya.lock;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import zenvino.diary.agenda.R;
import zenvino.diary.agenda.SettingsStore;
import zenvino.diary.agenda.Toaster;

/**
 * Sets a number password: the same number in both fields, then Done saves it and clears the
 * pattern and digital passwords.
 */
public class NumberPassSetActivity extends Activity implements View.OnClickListener {

    private EditText numberField;
    private EditText confirmField;
    private TextView hintText;

    private SettingsStore settings;
    private Toaster toaster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, which comes later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        settings = new SettingsStore(this);
        toaster = new Toaster(this);
        setContentView(R.layout.activity_number_pass_set);
        numberField = (EditText) findViewById(R.id.et_number_pass);
        confirmField = (EditText) findViewById(R.id.et_number_pass_confirm);
        hintText = (TextView) findViewById(R.id.tv_number_hint);
        findViewById(R.id.btn_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String number = numberField.getText().toString();
        String confirm = confirmField.getText().toString();
        // Checked before comparing, so two empty fields are not taken as a match.
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(confirm)) {
            hintText.setText(R.string.number_password_empty);
        } else if (!number.equals(confirm)) {
            hintText.setText(R.string.password_wrong);
        } else {
            // The number is stored only as its PasswordEncoder hash.
            settings.setPinPassword(PasswordEncoder.encode(number));
            // Nulling the other two passwords leaves the pin as the only lock set here.
            settings.setPatternPassword(null);
            settings.setDigitalPassword(null);
            settings.setLockerType("pin");
            toaster.showToast(getString(R.string.pass_set_success));
            finish();
            // The transition is set right after finish so it applies to this close.
            overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
        }
    }
}
