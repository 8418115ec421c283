/*
 * Blocks entry to the main screen until the user draws the stored pattern. LockPatternView reports
 * each finished pattern to onPatternDetected. That method turns the pattern into a string, encodes
 * it and compares it with the pattern password in SettingsStore. A match marks the pattern right
 * and starts AaMainActivity once. A mismatch marks it wrong and shows and shakes a hint, and
 * resetRunnable clears both one second later.
 */
package zenvino.diary.agenda;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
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

public class LockPatternActivity extends Activity implements LockPatternView.OnPatternListener {

    private LockPatternView patternView;
    private Bitmap background;
    private TextView hintText;

    private SettingsStore settingsStore;
    
    /**
     * Set on the first match so the main screen is started only once.
     */
    private boolean unlocked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        settingsStore = new SettingsStore(this);
        setContentView(R.layout.activity_lock_pattern);
        loadBackground();
        patternView = (LockPatternView) findViewById(R.id.lpv_lockview);
        patternView.setOnPatternListener(this);
        patternView.setTactileFeedbackEnabled(true);
        hintText = (TextView) findViewById(R.id.tv_draw_pattern);

    }

    private void loadBackground() {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.lock_pattern_main);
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
        patternView.removeCallbacks(resetRunnable);
        super.onDestroy();
    }

    @Override
    public void onPatternStart() {
        // Starting a new drawing cancels a reset still pending from a wrong attempt, which would
        // otherwise wipe the new pattern midway.
        patternView.removeCallbacks(resetRunnable);
    }

    @Override
    public void onPatternCleared() {
        // Likewise drops a pending reset when the view reports the pattern cleared.
        patternView.removeCallbacks(resetRunnable);
    }

    @Override
    public void onPatternDetected(List<PatternCell> pattern) {
        // A null pattern is ignored.
        if (pattern != null) {
            // Only the stored pattern unlocks.
            if (TextUtils.equals(
                    PasswordEncoder.encode(PatternUtils.patternToString(pattern)),
                    settingsStore.getPatternPassword())) {

                // Guarded so a repeat detection before finish takes effect does not start the main
                // screen again.
                if (!unlocked) {
                    patternView.setDisplayMode(LockPatternView.DisplayMode.Right);
                    // Posted without delay, so the pattern is cleared on the next pass of the
                    // view's message queue.
                    patternView.post(resetRunnable);
                    Intent intent = new Intent();
                    intent.setClass(LockPatternActivity.this, AaMainActivity.class);
                    startActivity(intent);
                    unlocked = true;
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                
            } else {
                patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                // The one-second reset delay matches the one-second shake, so the wrong pattern
                // and hint stay up until the shake ends.
                patternView.postDelayed(resetRunnable, 1000);
                hintText.setText(R.string.password_wrong);
                YoYo.with(Techniques.Shake).duration(1000).playOn(hintText);
            }
        }
    }

    @Override
    public void onPatternCellAdded(List<PatternCell> pattern) {
    }

    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            // Clears both the drawn pattern and the hint, undoing either outcome.
            patternView.clearPattern();
            hintText.setText("");
        }
    };

    @Override
    public void onBackPressed() {
        // Kills the app's process instead of finishing, so no screen of the app stays open behind
        // the lock.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
