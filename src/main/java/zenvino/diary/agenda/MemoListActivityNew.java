/*
 * Shows the notes from NoteDatabase in a full-screen ListView over a background chosen from
 * SettingsStore, and opens EditorActivity through EventDispatcher to edit or insert a note.
 * onCreate builds the settings, App context, database, views, dispatcher and ads. onResume
 * reapplies the background and reloads the list, and each reload binds a new adapter and closes
 * the old cursor. A tap stores the position in App, points the database at the notes Uri plus the
 * item id, and posts an IntentEvent. The date popup writes the chosen radio index to settings.
 */
package zenvino.diary.agenda;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.enya.adapter.NoteListAdapter;
import com.enya.data.NoteDatabase;
import com.enya.dispatch.EventDispatcher;
import com.enya.event.IntentEvent;
import com.enya.provider.NoteContract;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MemoListActivityNew extends Activity {
    private ListView notesList;
    private ImageView newNoteButton;
    private ImageView dateFormatButton;
    private Bitmap background;
    private NoteDatabase database = null;
    private EventDispatcher eventDispatcher;
    private SettingsStore settings;
    /**
     * Read from settings only in onCreate; the date popup writes settings but does not update this
     * field.
     */
    public static int dateFormat;
    private AdView adView;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);//本行和下一行代码使得页面全屏显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        settings = new SettingsStore(this);
        // Loaded here before any list binding happens.
        dateFormat = settings.getDateFormat();

        // Must come before loadNotes, because the adapter is built with App.getAppContext().
        App.setAppContext(this);

        // database is needed by loadNotes and by every note action, so it is assigned before the
        // list is loaded.
        database = NoteDatabase.getInstance();
        setContentView(R.layout.activity_list);

        //重新设置背景
        applyBackground();

        // The spinner stays visible until the interstitial either loads or fails.
        final RelativeLayout progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.VISIBLE);

        notesList = (ListView) findViewById(R.id.notes_list);
        newNoteButton = (ImageView) findViewById(R.id.btn_new_note);
        newNoteButton.setOnClickListener(clickListener);

        //格式菜单
        dateFormatButton = (ImageView) findViewById(R.id.iv_date_format);
        dateFormatButton.setOnClickListener(clickListener);

        eventDispatcher = EventDispatcher.getInstance();
        // Paired with unregister in onDestroy.
        eventDispatcher.register();

        final Intent intent = getIntent();
        // Resets the database to the whole notes collection rather than any single note.
        database.setCurrentUri(NoteContract.CONTENT_URI);
        // Fall back to the notes URI when the intent carries none
        if (intent.getData() == null) {
            // The intent's data serves as the base Uri for setCurrentNote and for the editor
            // intents, so it must be set before any tap or new-note click.
            intent.setData(NoteContract.CONTENT_URI);
        }

        loadNotes();

        //创建广告请求
        AdRequest adRequest = new AdRequest.Builder().build();

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // The same AdRequest is reused for the banner below.
        interstitialAd.loadAd(adRequest);

        // Set an AdListener for the InterstitialAd.
        interstitialAd.setAdListener(new AdListener() {

            // Listen to interstitial ad and display it here
            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, and the spinner is hidden at the same
                // moment.
                interstitialAd.show();
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {//请求完成之后可以把广告设置为空
                // Clears the field after the ad closes.
                interstitialAd = null;
            }
        });

        // banner ad
        adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // listener for ad
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                // The banner is destroyed when the user leaves the app through it.
                adView.destroy();
            }
        });

        // Get the main layout container form layout
        LinearLayout layout = (LinearLayout) findViewById(R.id.note_ad_view);
        layout.addView(adView);
        // Loading starts only after the banner is attached to the layout.
        adView.loadAd(adRequest);
    }

    /**
     * Picks the background by skin. Skin 0 uses the user's bitmap path if one is stored and
     * otherwise aa_logo_bg_port; any other skin value uses edit_default_bg. The bitmap is decoded
     * again on each call, from onCreate and from onResume.
     */
    private void applyBackground() {
        final int skin = settings.getSkin();
        final RelativeLayout noteListBg = (RelativeLayout) findViewById(R.id.note_list_main_bg);

        //如果是默认皮肤
        if (skin == 0) {
            if (settings.getBitmapPath() != null) {
                String url = settings.getBitmapPath();
                background = BitmapFactory.decodeFile(url);
            } else {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.aa_logo_bg_port);
            }
        } else {
            background = BitmapFactory.decodeResource(getResources(), R.drawable.edit_default_bg);
        }
        noteListBg.setBackground(new BitmapDrawable(getResources(), background));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Claims the App context again on resume, so later adapter and dispatch calls use this
        // activity.
        App.setAppContext(this);
        //重新设置背景
        applyBackground();
        // Requeries so notes changed in the editor appear when returning.
        loadNotes();

        // adView can be null here only after onDestroy has cleared it.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Runs a fresh query and binds a new NoteListAdapter that maps the "title" and "modified"
     * columns to the title and time views. The old adapter is captured before setAdapter so its
     * cursor can be closed once the new one is bound. On the first call there is no old adapter.
     */
    private void loadNotes() {
        final Cursor cursor = database.queryNotes();

        String[] dataColumns = {"title", "modified"};
        int[] viewIds = {R.id.list_item_title, R.id.list_item_time};
        NoteListAdapter adapter = new NoteListAdapter(App.getAppContext(), R.layout.layout_listitem_new, cursor, dataColumns, viewIds);
        ListAdapter previous = getNotesAdapter();
        notesList.setAdapter(adapter);
        // The replaced adapter's cursor is closed once the new one is bound.
        if (previous != null) {
            ((NoteListAdapter) previous).getCursor().close();
        }
        notesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
                // Stored first, because openNoteAt reads App.getSelectedIndex() to check that the
                // row exists.
                App.setSelectedIndex(position);
                openNoteAt(position);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        eventDispatcher.unregister();
        // App keeps no screen that is gone.
        if (App.getAppContext() == this) {
            App.setAppContext(getApplicationContext());
        }
        ((NoteListAdapter) getNotesAdapter()).getCursor().close();
        App.getHelper().close();

        // Drops the reference to the decoded bitmap.
        background = null;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        System.gc();
    }

    @Override
    protected void onPause() {
        // The banner is paused before the activity's own pause.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Opens a focusable popup at 70% of the screen width below the anchor; on a 1080 px screen
     * that is 756 px. The stored radio index is preselected. A change writes the checked button's
     * child index both as the date format and as the radio index, then dismisses the popup.
     */
    @SuppressLint("InflateParams")
    private void showDatePopup(View parentView) {
        // 加载popup布局
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.popup_date, null, false);//要求布局文件根节点为ViewGroup

        // 创建PopupWindow对象，指定宽度和高度
        final PopupWindow popupWindow = new PopupWindow(contentView, (int) (getScreenWidth() * 0.7), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_bg));

        popupWindow.showAsDropDown(parentView, 0, 0);

        final RadioGroup dateGroup = (RadioGroup) contentView.findViewById(R.id.date_radio_group);

        ((RadioButton) dateGroup.getChildAt(settings.getDateRadioGroup())).setChecked(true);

        // The listener is attached after preselecting, so the initial setChecked does not write
        // settings or dismiss the popup.
        dateGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = (RadioButton) dateGroup.findViewById(checkedId);
                // indexOfChild gives the same child position that getChildAt uses to preselect, so
                // the saved index round-trips.
                int index = dateGroup.indexOfChild(radioButton);

                settings.setDateFormat(index);
                settings.setDateRadioGroup(index);
                popupWindow.dismiss();
            }
        });
    }

    private int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Points the database at one note by appending the id to the intent's base Uri; id 7 adds a
     * final "/7" segment.
     */
    private void setCurrentNote(long id) {
        final Intent intent = getIntent();
        final Uri uri = ContentUris.withAppendedId(intent.getData(), id);

        database.setCurrentUri(uri);
    }

    /**
     * Created as a field initializer, so it exists before onCreate assigns it to the buttons. One
     * animation is shared by both buttons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Rocks the view between 8 and -8 degrees around its centre.
        RotateAnimation rAnim = new RotateAnimation(8, -8, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        {
            rAnim.setDuration(40);
            // A repeat count of 3 plays the 40 ms swing four times, reversing each time, which
            // makes about 160 ms in all.
            rAnim.setRepeatCount(3);
            rAnim.setRepeatMode(Animation.REVERSE);
        }

        @Override
        public void onClick(View v) {
            v.startAnimation(rAnim);
            if (v == newNoteButton) {
                createNewNote();
            } else if (v == dateFormatButton) {
                showDatePopup(dateFormatButton);
            }
        }
    };

    /**
     * Sets the tapped row as the current note, then checks in a fresh query that the stored
     * selection index is still a valid row. The edit event is posted and dispatched only if it is.
     * The check cursor is closed before dispatch.
     */
    public void openNoteAt(int position) {
        setCurrentNote(getNotesAdapter().getItemId(position));
        Cursor notes = database.queryNotes();
        boolean found = notes.moveToPosition(App.getSelectedIndex());
        notes.close();
        if (found) {
            final Intent intent = new Intent();
            intent.setAction(Intent.ACTION_EDIT);
            intent.setData(getIntent().getData());
            intent.setClass(this, EditorActivity.class);
            final IntentEvent editEvent = new IntentEvent(intent);
            eventDispatcher.post(editEvent);
            // post only queues the event; dispatch sends it.
            eventDispatcher.dispatch();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public ListAdapter getNotesAdapter() {
        return notesList.getAdapter();
    }

    /**
     * Clears the database state and sets the current Uri to the whole collection with no id
     * appended, then sends an ACTION_INSERT intent to EditorActivity through the dispatcher.
     */
    public void createNewNote() {
        // Clean the database's state
        database.clearState();
        database.setCurrentUri(getIntent().getData());

        // Create the intent
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_INSERT);
        intent.setData(getIntent().getData());
        intent.setClass(this, EditorActivity.class);
        final IntentEvent editEvent = new IntentEvent(intent);
        eventDispatcher.post(editEvent);
        eventDispatcher.dispatch();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
