package zenvino.diary.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.enya.dialog.PassOptionDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    private static final String SONG = "content://media.test/5";

    /** Stands in for the media store: one row whose size is the URI's last segment. */
    public static class Media extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_data", "title", "_size"});
            c.addRow(new Object[] {"/sdcard/song.mp3", "Song", uri.getLastPathSegment()});
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("UnitPreference", 0);
    private ActivityController<AaMainActivity> main;

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.setupContentProvider(Media.class, "media.test");
        AaMainActivity.backgroundPending = false; // static: a failed wallpaper test leaves it set
    }

    @After
    public void tearDown() {
        if (main != null) {
            main.destroy(); // frees the shared static player
        }
    }

    private AaMainActivity open() {
        main = Robolectric.buildActivity(AaMainActivity.class).setup();
        return main.get();
    }

    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static AaUnitPreference settings(AaMainActivity a) {
        return Robolectric.buildActivity(AaUnitPreference.class, click(a, R.id.btn_set)).setup().get();
    }

    /** Clicks the settings row that shows the given title; returns what the row started. */
    private static Intent clickRow(AaUnitPreference s, int title) {
        ListView list = s.getListView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getView(i, null, list);
            if (row.getChildAt(1) instanceof TextView
                    && ((TextView) row.getChildAt(1)).getText().equals(s.getString(title))) {
                list.performItemClick(row, i, i);
            }
        }
        return shadowOf(s).getNextStartedActivityForResult().intent;
    }

    private static void doubleTap(Activity a) {
        long t = SystemClock.uptimeMillis();
        for (int d = 0; d <= 100; d += 100) {
            a.dispatchTouchEvent(MotionEvent.obtain(t + d, t + d, MotionEvent.ACTION_DOWN, 160, 120, 0));
            a.dispatchTouchEvent(MotionEvent.obtain(t + d, t + d + 50, MotionEvent.ACTION_UP, 160, 120, 0));
        }
    }

    private static String toast() {
        ViewGroup view = (ViewGroup) ShadowToast.getLatestToast().getView();
        return ((TextView) view.getChildAt(0)).getText().toString();
    }

    @Test
    public void greetingLinesComeFromUnitPreferenceOrDefaults() {
        prefs.edit().putString("firstlinekey", "Hello").putString("secondlinekey", "Write").commit();
        PushTextView lines = open().findViewById(R.id.push_text_view);
        // the third line is the default one, which starts with these words
        String[] expected = {"Hello", "Write", "\u0623\u0646 \u0623\u0639\u062c\u0628\u062a\u0643"};
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(i == 0 ? 500 : 5000));
            // Robolectric's ViewAnimator keeps its own index, so look at both children
            String shown = ((TextView) lines.getChildAt(0)).getText() + "|"
                    + ((TextView) lines.getChildAt(1)).getText();
            assertTrue(shown, shown.contains(expected[i]));
        }
    }

    @Test
    public void greetingSoundPlaysAndDoubleTapStopsAndReplaysIt() {
        AaMainActivity a = open();
        assertEquals(R.raw.gtl, shadowOf(AaMainActivity.mediaPlayer).getSourceResId());
        assertTrue(AaMainActivity.mediaPlayer.isPlaying());
        doubleTap(a);
        assertNull(AaMainActivity.mediaPlayer);
        assertEquals("STOP", toast());
        doubleTap(a);
        assertTrue(AaMainActivity.mediaPlayer.isPlaying());
        assertEquals("PLAY", toast());
    }

    @Test
    public void doubleTapWithSoundOffSaysSo() {
        prefs.edit().putBoolean("soundkey", false).commit();
        AaMainActivity a = open();
        doubleTap(a);
        assertNull(AaMainActivity.mediaPlayer);
        assertEquals(a.getString(R.string.now_soundoff), toast());
    }

    @Test
    public void pickedSoundJoinsStyleListStaysAndPlays() {
        AaMainActivity a = open();
        AaUnitPreference s = settings(a);
        Intent pick = clickRow(s, R.string.set_addmusic_title);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(s).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(SONG)));
        s.finish();

        ListPreference style = (ListPreference) settings(a).findPreference("soundStylePref");
        assertEquals("Song", style.getEntries()[1]);
        assertEquals(SONG, style.getValue());
        doubleTap(a);
        assertEquals(DataSource.toDataSource("/sdcard/song.mp3"),
                shadowOf(AaMainActivity.mediaPlayer).getDataSource());
    }

    @Test
    public void unreadableSoundSaysAudioFileError() {
        prefs.edit().putString("soundStylePref", "content://media.test/0").commit();
        AaMainActivity a = open();
        assertNull(AaMainActivity.mediaPlayer);
        assertEquals(a.getString(R.string.audiofile_error), toast());
    }

    @Test
    public void unpreparableSoundIsNotStarted() {
        ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/song.mp3"), new IOException());
        prefs.edit().putString("soundStylePref", SONG).commit();
        AaMainActivity a = open();
        assertNull(AaMainActivity.mediaPlayer);
        assertEquals(a.getString(R.string.audiofile_error), toast());
    }

    @Test
    public void greetingLinesTakeTheSameListAgainOrNone() {
        PushTextView lines = open().findViewById(R.id.push_text_view);
        ArrayList<String> list = new ArrayList<>(Arrays.asList("a", "b"));
        lines.setTextList(list);
        lines.setTextList(list);
        assertEquals(2, list.size());
        lines.setTextList(new ArrayList<>());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void wallpaperFlagRaisedBeforeStartIsTakenAtStart() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "crop.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AaUnitPreference.selectedBgFile = file;
        prefs.edit().putBoolean("setting", true).commit();
        AaMainActivity a = open();
        Bitmap shown = ((BitmapDrawable) a.findViewById(R.id.rl_main_bg).getBackground()).getBitmap();
        assertEquals(30, shown.getWidth());
        assertFalse(prefs.getBoolean("setting", true));
    }

    @Test
    public void wallpaperIsPickedImageCentreCroppedToScreen() throws Exception {
        AaMainActivity a = open();
        // red | green | blue thirds: only green is left after cropping to a portrait screen
        Bitmap image = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawColor(Color.RED);
        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        canvas.drawRect(100, 0, 200, 100, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(200, 0, 300, 100, paint);
        File file = new File(a.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        AaUnitPreference s = settings(a);
        Intent cropIntent = clickRow(s, R.string.set_portrait_title);
        AaCropActivity crop = Robolectric.buildActivity(AaCropActivity.class, cropIntent).setup().get();
        Intent pick = shadowOf(crop).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        shadowOf(crop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(crop.isFinishing());
        shadowOf(s).receiveResult(cropIntent, shadowOf(crop).getResultCode(), null);

        Bitmap shown = ((BitmapDrawable) a.findViewById(R.id.rl_main_bg).getBackground()).getBitmap();
        Point screen = new Point();
        a.getWindowManager().getDefaultDisplay().getSize(screen);
        assertEquals(screen, new Point(shown.getWidth(), shown.getHeight()));
        for (int x : new int[] {0, screen.x - 1}) {
            int pixel = shown.getPixel(x, screen.y / 2);
            assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 50 && Color.blue(pixel) < 50);
        }
        assertEquals(new File(a.getDir("noteBG", 0), "note.jpg").getPath(),
                new SettingsStore(a).getBitmapPath());
    }

    @Test
    public void cancelledImagePickReturnsCanceled() {
        AaCropActivity crop = Robolectric.buildActivity(AaCropActivity.class).setup().get();
        shadowOf(crop).receiveResult(shadowOf(crop).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        assertTrue(crop.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
    }

    @Test
    public void buttonsOpenLinksAndScreens() {
        AaMainActivity a = open();
        Intent gplus = click(a, R.id.btn_gplus);
        Intent store = click(a, R.id.btn_store);
        assertEquals(Intent.ACTION_VIEW, gplus.getAction());
        assertEquals(a.getString(R.string.googleplus_url), gplus.getDataString());
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(a.getString(R.string.market_link_url), store.getDataString());
        assertEquals(AaUnitPreference.class.getName(), click(a, R.id.btn_set).getComponent().getClassName());
        assertEquals(MemoListActivityNew.class.getName(),
                click(a, R.id.btn_read).getComponent().getClassName());
        click(a, R.id.btn_pass);
        assertTrue(ShadowDialog.getLatestDialog() instanceof PassOptionDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
