/*
 * Sets a lock pattern in two draws. The first drawn pattern is kept as a string, and the second
 * must equal it; a match freezes the view and enables Done. Done stores the encoded pattern,
 * clears the digital and PIN passwords, sets the locker type to "pattern" and closes the screen. A
 * mismatch shows a wrong-pattern hint with a shake and queues a retry hint one second later. Reset
 * returns to the first step, and the drawing is cleared after each detection through a posted
 * runnable.
 */
package zenvino.diary.agenda;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.enya.lock.LockPatternView;
import com.enya.lock.PasswordEncoder;
import com.enya.lock.PatternCell;
import com.enya.lock.PatternUtils;

import java.util.List;

public class PatternSetActivity extends Activity implements View.OnClickListener, LockPatternView.OnPatternListener {
    private LockPatternView patternView;
    /**
     * Null or empty means the first draw has not been made yet.
     */
    private String pattern;
    private TextView hintText;
    private TextView resetButton;
    private TextView doneButton;

    private SettingsStore settings;
    private Toaster toaster;

    // 清除图案解锁
    private Runnable clearPatternRunnable = new Runnable() {
        public void run() {
            patternView.clearPattern();
        }
    };

    // 提示图案解锁错误
    private Runnable retryHintRunnable = new Runnable() {
        @Override
        public void run() {
            hintText.setText(R.string.try_again);
        }
    };

    private Bitmap background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);//本行和下一行代码使得页面全屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        settings = new SettingsStore(this);
        toaster = new Toaster(this);
        setContentView(R.layout.activity_pattern_set);
        applyBackground();

        patternView = (LockPatternView) findViewById(R.id.lpv_lockview);
        patternView.setOnPatternListener(this);
        patternView.setTactileFeedbackEnabled(true);

        hintText = (TextView) findViewById(R.id.tv_draw_pattern);
        resetButton = (TextView) findViewById(R.id.btn_reset);
        doneButton = (TextView) findViewById(R.id.btn_done);

        resetButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // Stays disabled until the second draw matches the first.
        doneButton.setEnabled(false);
    }

    /**
     * Uses the stored bitmap path if present and otherwise aa_logo_bg_port; unlike the note list,
     * the skin setting is not consulted.
     */
    private void applyBackground() {
        final RelativeLayout patternSetMain = (RelativeLayout) findViewById(R.id.pattern_set_main);
        if (settings.getBitmapPath() != null) {
            String url = settings.getBitmapPath();
            background = BitmapFactory.decodeFile(url);
        } else {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.aa_logo_bg_port);
        }
        patternSetMain.setBackground(new BitmapDrawable(getResources(), background));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                // Stores the encoded form of the matched pattern string.
                settings.setPatternPassword(PasswordEncoder.encode(pattern));
                // Clearing the other two passwords leaves the pattern as the only stored one.
                settings.setDigitalPassword(null);
                settings.setPinPassword(null);
                settings.setLockerType("pattern");
                toaster.showToast(getString(R.string.pass_set_success));
                finish();
                overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
                break;
            case R.id.btn_reset:
                // Resets to the first step; the view may have been disabled after a match, and a
                // queued retry hint would cover the first-step prompt.
                patternView.removeCallbacks(retryHintRunnable);
                pattern = "";
                patternView.setEnabled(true);
                doneButton.setEnabled(false);
                hintText.setText(R.string.draw_pattern_password);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPatternStart() {
        // Stops a queued clear from erasing the stroke now being drawn.
        patternView.removeCallbacks(clearPatternRunnable);
    }

    @Override
    public void onPatternCellAdded(List<PatternCell> pattern) {
    }

    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        // Clears the drawn pattern on a later pass of the view's message queue.
        patternView.post(clearPatternRunnable);
        // isEmpty covers both null, before any draw, and "" after Reset, so both start a new first
        // draw.
        if (TextUtils.isEmpty(this.pattern)) {
            this.pattern = PatternUtils.patternToString(pattern);
            hintText.setText(R.string.try_again);
        } else if (TextUtils.equals(this.pattern, PatternUtils.patternToString(pattern))) {
            // After a match, further drawing is blocked until Reset.
            patternView.setEnabled(false);
            doneButton.setEnabled(true);
            hintText.setText("");
        } else {
            // One second later the hint returns to try_again, which matches the 1000 ms shake.
            patternView.postDelayed(retryHintRunnable, 1000);
            hintText.setText(R.string.password_wrong);
            YoYo.with(Techniques.Shake).duration(1000).playOn(hintText);
        }
    }

    @Override
    public void onPatternCleared() {
        patternView.removeCallbacks(clearPatternRunnable);
    }

    @Override
    protected void onDestroy() {
        background = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_below_in, R.anim.push_below_out);
    }
}
