package zenvino.diary.agenda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The README's start command: runs the app in Robolectric from the manifest's launcher, prints the
 * screen that the logo screen hands on to, and writes its screenshot to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartDriver {

    /** Starts the manifest's launcher and returns the intent it hands on after the logo delay. */
    static Intent launch() {
        // Robolectric plays no media: each data source gets a one-second silent clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context context = RuntimeEnvironment.getApplication();
        // Robolectric resolves the launcher from the manifest; with none this is null and
        // startActivity fails on getComponent.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity logo = startActivity(launcher);
        // 1.6 seconds must cover the logo screen's delay, or getNextStartedActivity returns null
        // and callers fail on it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return shadowOf(logo).getNextStartedActivity();
    }

    /**
     * The intent must name a component; setup() takes the activity through create, start, resume
     * and visible. An unknown class becomes IllegalStateException.
     */
    static Activity startActivity(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void start() throws Exception {
        Activity screen = startActivity(launch());
        // Keeps first-seen order and drops lines seen again in later turns.
        Set<String> texts = new LinkedHashSet<>();
        // The greeting lines change every five seconds, but Robolectric's switcher shows only
        // every other one, so each of three lines is seen in a turn of ten seconds.
        for (int turn = 0; turn < 3; turn++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(turn == 0 ? 6000 : 10000));
            collectTexts(screen.getWindow().getDecorView(), texts);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : texts) {
            System.out.println("  " + text);
        }
        View root = screen.getWindow().getDecorView();
        // The decor view is laid out to the 360x640 dp qualifier; a zero size would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory and fails if target does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void collectTexts(View view, Set<String> texts) {
        // Skips views hidden by themselves or an ancestor, such as the switcher's off-screen
        // child.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
