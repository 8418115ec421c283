/*
 * Blocks entry to the main screen until the user types the stored four-digit PIN. Clicks edit
 * enteredPin and queue checkPinRunnable 200 ms later. That runnable trims the entry to four digits
 * and compares its encoded form with the digital password in SettingsStore. A match starts
 * AaMainActivity once and finishes this screen, while a mismatch shows an error and empties the
 * entry. Back and the exit key end the whole process.
 */
package zenvino.diary.agenda;

import android.app.Activity;
import android.content.Intent;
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

import com.enya.lock.EnterDigitalIndicator;
import com.enya.lock.PasswordEncoder;

public class LockDigitalActivity extends Activity implements View.OnClickListener {

    private EnterDigitalIndicator indicator;

    private String enteredPin;

    private Handler handler = new Handler();

    private Bitmap background;

    private SettingsStore settingsStore;
    
    private boolean unlocked = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Keeps the system soft keyboard hidden; digits come from the on-screen keypad.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        settingsStore = new SettingsStore(this);
        setContentView(R.layout.activity_lock_digital);
        loadBackground();
        indicator = (EnterDigitalIndicator) findViewById(R.id.edi_indicator);
        // One listener on the keypad view; the switch in onClick tells keys apart by id.
        findViewById(R.id.dpv_password_view).setOnClickListener(this);
    } 

    private void loadBackground() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.lock_digital_main);
        // A stored image path wins; otherwise the bundled portrait background is used.
        if (settingsStore.getBitmapPath() != null) {
            background = BitmapFactory.decodeFile(settingsStore.getBitmapPath());
        } else {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.aa_logo_bg_port);
        }
        Drawable drawable = new BitmapDrawable(getResources(), background);
        layout.setBackground(drawable);
    }

    @Override
    protected void onDestroy() {
        background = null;
        // Drops a queued check so it cannot start the main screen from a destroyed activity.
        handler.removeCallbacks(checkPinRunnable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Starts the entry empty on the first click, so the appends and length checks never see
        // null.
        if (enteredPin == null) {
            enteredPin = "";
        }

        switch (v.getId()) {
        
            case R.id.fbv_exit:
                // Exit goes through onBackPressed, so it also ends the process.
                onBackPressed();
                break;
            case R.id.fbv_1:
                // Labels are looked up in the whole activity layout; the appended text is whatever
                // the label shows.
                enteredPin += ((TextView) findViewById(R.id.tv_1)).getText().toString();
                break;
            case R.id.fbv_2:
                enteredPin += ((TextView) findViewById(R.id.tv_2)).getText().toString();
                break;
            case R.id.fbv_3:
                enteredPin += ((TextView) findViewById(R.id.tv_3)).getText().toString();
                break;
            case R.id.fbv_4:
                enteredPin += ((TextView) findViewById(R.id.tv_4)).getText().toString();
                break;
            case R.id.fbv_5:
                enteredPin += ((TextView) findViewById(R.id.tv_5)).getText().toString();
                break;
            case R.id.fbv_6:
                enteredPin += ((TextView) findViewById(R.id.tv_6)).getText().toString();
                break;
            case R.id.fbv_7:
                enteredPin += ((TextView) findViewById(R.id.tv_7)).getText().toString();
                break;
            case R.id.fbv_8:
                enteredPin += ((TextView) findViewById(R.id.tv_8)).getText().toString();
                break;
            case R.id.fbv_9:
                enteredPin += ((TextView) findViewById(R.id.tv_9)).getText().toString();
                break;
            case R.id.fbv_0:
                enteredPin += ((TextView) findViewById(R.id.tv_0)).getText().toString();
                break;
            case R.id.fbv_del:
                // Delete drops the last digit, e.g. "123" becomes "12", and does nothing when the
                // entry is empty.
                if (enteredPin.length() > 0) {
                    enteredPin = enteredPin.substring(0, enteredPin.length() - 1);
                }
                break;
            default:
                break;
        }

        indicator.setInput(enteredPin);
        // Each click queues its own check, so several quick clicks queue several checks.
        handler.postDelayed(checkPinRunnable, 200);
    }

    private Runnable checkPinRunnable = new Runnable() {
        @Override
        public void run() {
            // Digits typed within the delay can overshoot: "25801" is cut to "2580".
            if (enteredPin.length() > 4) {
                enteredPin = enteredPin.substring(0, 4);
            }
            if (enteredPin.length() == 4) {
                // Only the stored password unlocks.
                if (TextUtils.equals(PasswordEncoder.encode(enteredPin),
                        settingsStore.getDigitalPassword())) {
                    // After a match enteredPin is not cleared, so later queued checks would match
                    // again; the flag stops a second start of the main screen.
                    if (!unlocked) {
                        Intent intent = new Intent();
                        intent.setClass(LockDigitalActivity.this, AaMainActivity.class);
                        startActivity(intent);
                        unlocked = true;
                        // Finishing takes the lock screen off the back stack, so back from the
                        // main screen does not return to it.
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    
                } else {
                    // Wrong PIN: the error is shown and the entry emptied at once, so the next
                    // digit starts a fresh attempt.
                    indicator.showError();
                    enteredPin = "";
                }
            }
        }
    };

    @Override
    public void onBackPressed() {    
        // Kills the app's process instead of finishing, so no screen of the app stays open behind
        // the lock.
        android.os.Process.killProcess(android.os.Process.myPid());
        
    }
}
