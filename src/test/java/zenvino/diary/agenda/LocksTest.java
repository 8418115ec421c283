package zenvino.diary.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.enya.lock.EnterDigitalIndicator;
import com.enya.lock.NumberPassSetActivity;
import com.enya.lock.PasswordEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocksTest {
    private static final int DEL = 10;
    private static final int[] KEYS = {R.id.fbv_0, R.id.fbv_1, R.id.fbv_2, R.id.fbv_3, R.id.fbv_4,
            R.id.fbv_5, R.id.fbv_6, R.id.fbv_7, R.id.fbv_8, R.id.fbv_9, R.id.fbv_del};

    private final SettingsStore store = new SettingsStore(RuntimeEnvironment.getApplication());

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Drags over the cells (row * 3 + column) of the pattern view, laid out 300 px square. */
    private static void draw(Activity a, int... cells) {
        View view = a.findViewById(R.id.lpv_lockview);
        int size = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        view.measure(size, size);
        view.layout(0, 0, 300, 300);
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action,
                    cell % 3 * 100 + 50, cell / 3 * 100 + 50, 0));
        }
        idle(0);
    }

    /** Taps keypad keys (DEL for del) and lets the screen check the entry. */
    private static void keys(Activity a, int... keys) {
        for (int key : keys) {
            click(a, KEYS[key]);
        }
        idle(200);
    }

    /** Starts the app and returns the screen that the logo hands on to. */
    private static Activity start(Class<?> expected) {
        return open(StartDriver.launch(), expected);
    }

    private static Activity next(Activity from, Class<?> expected) {
        return open(shadowOf(from).getNextStartedActivity(), expected);
    }

    private static Activity open(Intent intent, Class<?> expected) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return StartDriver.startActivity(intent);
    }

    @Test
    public void patternSetTwiceLocksTheStart() {
        Activity set = Robolectric.buildActivity(PatternSetActivity.class).setup().get();
        draw(set, 0, 1, 2, 5);
        draw(set, 0, 1, 2, 4);
        assertEquals(set.getString(R.string.password_wrong), text(set, R.id.tv_draw_pattern));
        assertFalse(set.findViewById(R.id.btn_done).isEnabled());
        draw(set, 0, 1, 2, 5);
        assertTrue(set.findViewById(R.id.btn_done).isEnabled());
        click(set, R.id.btn_done);
        assertEquals(PasswordEncoder.encode("0125"), store.getPatternPassword());
        assertEquals("pattern", store.getLockerType());
        assertTrue(set.isFinishing());

        Activity lock = start(LockPatternActivity.class);
        draw(lock, 3, 4, 5);
        assertEquals(lock.getString(R.string.password_wrong), text(lock, R.id.tv_draw_pattern));
        assertNull(shadowOf(lock).getNextStartedActivity());
        draw(lock, 2, 4, 5, 7, 6, 3, 0); // no built-in pattern passes
        assertNull(shadowOf(lock).getNextStartedActivity());
        draw(lock, 0, 1, 2, 5);
        next(lock, AaMainActivity.class);
    }

    @Test
    public void digitalSetTwiceLocksTheStart() {
        Activity set = Robolectric.buildActivity(DigitalSetActivity.class).setup().get();
        keys(set, 1, 2, 3, 4);
        keys(set, 1, 2, 3, 5);
        assertEquals(set.getString(R.string.password_wrong_digit), text(set, R.id.tv_enter_digital));
        assertFalse(set.findViewById(R.id.btn_done).isEnabled());
        keys(set, 1, 2, 5, DEL, 3, 4);
        assertTrue(set.findViewById(R.id.btn_done).isEnabled());
        click(set, R.id.btn_done);
        assertEquals(PasswordEncoder.encode("1234"), store.getDigitalPassword());
        assertEquals("digital", store.getLockerType());

        Activity lock = start(LockDigitalActivity.class);
        keys(lock, 9, 9, 9, 9);
        EnterDigitalIndicator indicator = lock.findViewById(R.id.edi_indicator);
        assertTrue(indicator.getChildAt(3).isActivated());
        assertNull(shadowOf(lock).getNextStartedActivity());
        keys(lock, 7, 3, 1, 9); // no built-in code passes
        assertNull(shadowOf(lock).getNextStartedActivity());
        keys(lock, 1, 2, 3, 4);
        next(lock, AaMainActivity.class);
    }

    @Test
    public void numberSetLocksTheStart() {
        store.setPatternPassword("old");
        Activity set = Robolectric.buildActivity(NumberPassSetActivity.class).setup().get();
        TextView number = set.findViewById(R.id.et_number_pass);
        TextView confirm = set.findViewById(R.id.et_number_pass_confirm);
        number.setText("2468");
        click(set, R.id.btn_done);
        assertEquals(set.getString(R.string.number_password_empty), text(set, R.id.tv_number_hint));
        confirm.setText("2469");
        click(set, R.id.btn_done);
        assertEquals(set.getString(R.string.password_wrong), text(set, R.id.tv_number_hint));
        assertNull(store.getPinPassword());
        confirm.setText("2468");
        click(set, R.id.btn_done);
        assertEquals(PasswordEncoder.encode("2468"), store.getPinPassword());
        assertNull(store.getPatternPassword());
        assertEquals("pin", store.getLockerType());
        assertTrue(set.isFinishing());

        Activity lock = start(LockNumberActivity.class);
        TextView field = lock.findViewById(R.id.et_number_password);
        field.setText("1111");
        click(lock, R.id.btn_ok);
        assertEquals(lock.getString(R.string.password_wrong), text(lock, R.id.tv_number_hint));
        assertEquals("", field.getText().toString());
        field.setText("2468");
        click(lock, R.id.btn_ok);
        next(lock, AaMainActivity.class);
    }

    @Test
    public void cancelPasswordOpensTheStartToTheMainScreen() {
        store.setPatternPassword("p");
        store.setDigitalPassword("d");
        store.setPinPassword("n");
        store.setLockerType("pin");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Activity main = Robolectric.buildActivity(AaMainActivity.class).setup().get();
        click(main, R.id.btn_pass);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.option_cancel).performClick();
        assertFalse(dialog.isShowing());
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals(Color.BLACK, ((TextView) toast.getChildAt(0)).getCurrentTextColor());
        assertNull(store.getPatternPassword());
        assertNull(store.getDigitalPassword());
        assertNull(store.getPinPassword());
        assertNull(store.getLockerType());
        start(AaMainActivity.class);
    }
}
