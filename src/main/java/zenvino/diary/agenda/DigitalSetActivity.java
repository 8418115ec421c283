/*
 * Lets the user choose a four-digit PIN by typing it twice on a keypad, then stores its encoded
 * form as the locker's password. Each click in onClick edits enteredPin and queues
 * checkPinRunnable 200 ms later. That runnable trims the entry to four digits, remembers the first
 * complete one in firstPin and compares the second entry with it. A match freezes the keypad and
 * enables done. Done writes the encoded PIN, nulls the pattern and pin passwords, records the
 * locker type and closes the screen, while reset empties both entries and reopens the keypad.
 */
package zenvino.diary.agenda;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.enya.lock.DigitalPasswordView;
import com.enya.lock.EnterDigitalIndicator;
import com.enya.lock.PasswordEncoder;

public class DigitalSetActivity extends Activity implements View.OnClickListener {

    private EnterDigitalIndicator indicator;
    private DigitalPasswordView passwordView;

    /**
     * Digits typed so far; null until the first click, and cut back to at most four whenever
     * checkPinRunnable runs.
     */
    private String enteredPin;
    /**
     * The first complete four-digit entry; null or empty both mean the user is still on the first
     * round, since TextUtils.isEmpty treats them alike.
     */
    private String firstPin;

    /**
     * Built while the activity is constructed on the main thread, so the checks it runs can touch
     * the views directly.
     */
    private Handler handler = new Handler();

    private TextView hintText;
    private TextView resetButton;
    private TextView doneButton;

    private Bitmap background;

    private SettingsStore settingsStore;

    private Toaster toaster;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Created before loadBackground, which reads the image path from it.
        settingsStore = new SettingsStore(this);
        toaster = new Toaster(this);
        setContentView(R.layout.activity_digital_set);
        loadBackground();
        passwordView = (DigitalPasswordView) findViewById(R.id.dpv_password_view);
        passwordView.setOnClickListener(this);
        indicator = (EnterDigitalIndicator) findViewById(R.id.edi_indicator);
        hintText = (TextView) findViewById(R.id.tv_enter_digital);
        resetButton = (TextView) findViewById(R.id.btn_reset);
        doneButton = (TextView) findViewById(R.id.btn_done);
        resetButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        // Done stays off until a second entry matches the first.
        doneButton.setEnabled(false);
    } 

    private void loadBackground() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.digital_set_main);
        // A stored image path wins; with none, the bundled portrait background is used.
        if (settingsStore.getBitmapPath() != null) {
            background = BitmapFactory.decodeFile(settingsStore.getBitmapPath());
        } else {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.aa_logo_bg_port);
        }
        Drawable drawable = new BitmapDrawable(getResources(), background);
        layout.setBackground(drawable);

    }

    @Override
    public void onClick(View v) {
        // Starts the entry empty on the first click, so the appends and length checks here and in
        // checkPinRunnable never see null.
        if (enteredPin == null) {
            enteredPin = "";
        }

        switch (v.getId()) {

            case R.id.fbv_exit:
                finish();
                overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
                break;
            case R.id.fbv_1:
                // Each digit key appends the text of its label view, so the saved PIN follows what
                // the labels show.
                enteredPin += ((TextView) passwordView.findViewById(R.id.tv_1)).getText().toString();
                break;
            case R.id.fbv_2:
                enteredPin += ((TextView) passwordView.findViewById(R.id.tv_2)).getText().toString();
                break;
            case R.id.fbv_3:
                enteredPin += ((TextView) passwordView.findViewById(R.id.tv_3)).getText().toString();
                break;
            case R.id.fbv_4:
                enteredPin += ((TextView) passwordView.findViewById(R.id.tv_4)).getText().toString();
                break;
            case R.id.fbv_5:
                enteredPin += ((TextView) passwordView.findViewById(R.id.tv_5)).getText().toString();
                break;
            case R.id.fbv_6:
                enteredPin += ((TextView) passwordView.findViewById(R.id.tv_6)).getText().toString();
                break;
            case R.id.fbv_7:
                enteredPin += ((TextView) passwordView.findViewById(R.id.tv_7)).getText().toString();
                break;
            case R.id.fbv_8:
                enteredPin += ((TextView) passwordView.findViewById(R.id.tv_8)).getText().toString();
                break;
            case R.id.fbv_9:
                enteredPin += ((TextView) passwordView.findViewById(R.id.tv_9)).getText().toString();
                break;
            case R.id.fbv_0:
                enteredPin += ((TextView) passwordView.findViewById(R.id.tv_0)).getText().toString();
                break;
            case R.id.fbv_del:
                // Delete drops the last digit, e.g. "12" becomes "1", and does nothing on an empty
                // entry.
                if (enteredPin.length() > 0) {
                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                }
                break;

            case R.id.btn_reset:
                // Emptying firstPin makes the next four digits count as the first round again.
                enteredPin = "";
                firstPin = "";
                indicator.setInput(enteredPin);
                setKeypadEnabled(true);
                doneButton.setEnabled(false);
                hintText.setText(R.string.enter_digital_password);
                break;

            case R.id.btn_done:
                // Here enteredPin is the confirmed entry, because the keypad was disabled when it
                // matched firstPin. Only its encoded form is stored, and the pattern and pin
                // passwords are set to null alongside it.
                settingsStore.setDigitalPassword(PasswordEncoder.encode(enteredPin));
                settingsStore.setPatternPassword(null);
                settingsStore.setPinPassword(null);
                settingsStore.setLockerType("digital");
                toaster.showToast(getString(R.string.pass_set_success));
                finish();
                overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
                break;
            default:
                break;
        }

        // Every click refreshes the indicator and queues another check; several quick clicks queue
        // several checks, and each later one sees the already trimmed or cleared entry.
        indicator.setInput(enteredPin);
        handler.postDelayed(checkPinRunnable, 200);
    }

    @Override
    protected void onDestroy() {
        background = null;
        // Drops any queued check so it does not run against the views of a destroyed activity.
        handler.removeCallbacks(checkPinRunnable);
        super.onDestroy();
    }

    // The first complete entry is remembered; the second one has to match it.
    private Runnable checkPinRunnable = new Runnable() {
        @Override
        public void run() {
            // Digits typed faster than the 200 ms delay can push the entry past four; e.g. "12345"
            // is cut to "1234" and the extra digit is lost.
            if (enteredPin.length() > 4) {
                enteredPin = enteredPin.substring(0, 4);
            }
            if (enteredPin.length() == 4) {
                // First round: e.g. "1234" becomes firstPin, the entry and indicator are emptied,
                // and the hint asks for the PIN again.
                if (TextUtils.isEmpty(firstPin)) {
                    firstPin = enteredPin;
                    enteredPin = "";
                    indicator.setInput(enteredPin);
                    hintText.setText(R.string.try_again);
                } else {
                    // Second round with "1234" again: the keypad is frozen and done is enabled,
                    // leaving enteredPin as the PIN to save.
                    if (TextUtils.equals(enteredPin, firstPin)) {
                        setKeypadEnabled(false);
                        doneButton.setEnabled(true);
                        hintText.setText("");
                    } else {
                        // Mismatch, e.g. "1235" against "1234": the indicator shows an error and
                        // the entry is emptied while firstPin is kept. One second later
                        // retryRunnable puts the try-again hint back.
                        indicator.showError();
                        enteredPin = "";
                        hintText.setText(R.string.password_wrong_digit);
                        passwordView.postDelayed(retryRunnable, 1000);
                    }
                }
            }
        }
    };

    private Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            hintText.setText(R.string.try_again);
        }
    };

    /**
     * Turns every digit key and delete on or off together; reset and done are not touched, so
     * reset can still reopen the keypad after a match.
     */
    protected void setKeypadEnabled(boolean enabled) {
        passwordView.findViewById(R.id.fbv_0).setEnabled(enabled);
        passwordView.findViewById(R.id.fbv_1).setEnabled(enabled);
        passwordView.findViewById(R.id.fbv_2).setEnabled(enabled);
        passwordView.findViewById(R.id.fbv_3).setEnabled(enabled);
        passwordView.findViewById(R.id.fbv_4).setEnabled(enabled);
        passwordView.findViewById(R.id.fbv_5).setEnabled(enabled);
        passwordView.findViewById(R.id.fbv_6).setEnabled(enabled);
        passwordView.findViewById(R.id.fbv_7).setEnabled(enabled);
        passwordView.findViewById(R.id.fbv_8).setEnabled(enabled);
        passwordView.findViewById(R.id.fbv_9).setEnabled(enabled);
        passwordView.findViewById(R.id.fbv_del).setEnabled(enabled);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, plays the same slide-down transition as exit and done.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
    }
}
