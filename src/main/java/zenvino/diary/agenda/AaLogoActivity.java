package zenvino.diary.agenda;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * The launcher: shows the logo for a moment, then opens the lock screen of the stored locker
 * type, or the main screen when no lock is set.
 */
public class AaLogoActivity extends Activity {

    /**
     * Read and reset by the main screen's sound player, so the first "PLAY" toast is not shown.
     */
    public static boolean suppressPlayToast = false;

    private static final long LOGO_DELAY_MS = 1500;

    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        ImageView logo = new ImageView(this);
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        logo.setImageResource(R.drawable.aa_logo_bg_port);
        setContentView(logo);

        suppressPlayToast = true;
        handler.postDelayed(startNext, LOGO_DELAY_MS);
    }

    private Runnable startNext = new Runnable() {
        @Override
        public void run() {
            String lockerType = new SettingsStore(AaLogoActivity.this).getLockerType();
            Class<?> next;
            if ("pattern".equals(lockerType)) {
                next = LockPatternActivity.class;
            } else if ("digital".equals(lockerType)) {
                next = LockDigitalActivity.class;
            } else if ("pin".equals(lockerType)) {
                next = LockNumberActivity.class;
            } else {
                next = AaMainActivity.class;
            }
            startActivity(new Intent(AaLogoActivity.this, next));
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(startNext);
        super.onDestroy();
    }
}
