package zenvino.diary.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.enya.data.NoteDatabase;
import com.enya.dispatch.EventDispatcher;
import com.enya.provider.NoteContract;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Before
    public void reset() {
        // Static state outlives a test: reopen the database on this test's app, drop old events.
        App.getHelper().close();
        NoteDatabase.getInstance().clearState();
        EventDispatcher.getInstance().unregister();
    }

    private static void seed(String text, long modified) {
        ContentValues values = new ContentValues();
        values.put("title", text);
        values.put("contents", text);
        values.put("modified", modified);
        App.getResolver().insert(NoteContract.CONTENT_URI, values);
    }

    /** Rows as "title|contents|modified", oldest id first. */
    private static String rows() {
        Cursor c = App.getResolver().query(NoteContract.CONTENT_URI,
                new String[]{"title", "contents", "modified"}, null, null, "_id");
        StringBuilder sb = new StringBuilder();
        while (c.moveToNext()) {
            sb.append(c.getString(0)).append('|').append(c.getString(1)).append('|')
                    .append(c.getLong(2)).append(';');
        }
        c.close();
        return sb.toString();
    }

    private static MemoListActivityNew list() {
        return Robolectric.buildActivity(MemoListActivityNew.class).setup().get();
    }

    private static EditorActivity editorFrom(Activity list) {
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(EditorActivity.class, started).setup().get();
    }

    private static EditorActivity openRow(int position) {
        MemoListActivityNew list = list();
        ListView notes = list.findViewById(R.id.notes_list);
        ListAdapter adapter = notes.getAdapter();
        notes.performItemClick(adapter.getView(position, null, notes), position,
                adapter.getItemId(position));
        return editorFrom(list);
    }

    private static EditText text(Activity editor) {
        return editor.findViewById(R.id.editor_text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static String rowText(Activity list, int id) {
        ListView notes = list.findViewById(R.id.notes_list);
        View row = notes.getAdapter().getView(0, null, notes);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newNoteIsStoredAndListed() {
        MemoListActivityNew list = list();
        click(list, R.id.btn_new_note);
        EditorActivity editor = editorFrom(list);
        text(editor).setText("Shopping");
        click(editor, R.id.editor_save);
        assertEquals("Shopping|Shopping|" + modifiedOf("Shopping") + ";", rows());
        text(editor).setText("Shopping list"); // a second save updates the same row
        editor.onBackPressed();
        assertEquals("Shopping list|Shopping list|" + modifiedOf("Shopping list") + ";", rows());

        MemoListActivityNew again = list();
        assertEquals("Shopping list", rowText(again, R.id.list_item_title));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(modifiedOf("Shopping list"))),
                rowText(again, R.id.list_item_time));
    }

    @Test
    public void datePopupStoresPickedFormat() {
        seed("Trip", 1700000000000L);
        MemoListActivityNew list = list();
        click(list, R.id.iv_date_format);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RadioGroup group = popup.getContentView().findViewById(R.id.date_radio_group);
        group.getChildAt(2).performClick();

        assertFalse(popup.isShowing());
        assertEquals(2, new SettingsStore(list).getDateFormat());
        assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm").format(new Date(1700000000000L)),
                rowText(list(), R.id.list_item_time));
    }

    @Test
    public void editingUpdatesTheTappedRow() {
        seed("Old", 1000L);
        EditorActivity editor = openRow(0);
        assertEquals("Old", text(editor).getText().toString());

        text(editor).setText("New");
        click(editor, R.id.editor_save);
        assertEquals("New|New|" + modifiedOf("New") + ";", rows());

        text(editor).setText("Newer");
        editor.onBackPressed();
        assertEquals("Newer|Newer|" + modifiedOf("Newer") + ";", rows());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backWithoutChangeStoresNothing() {
        seed("Same", 1000L);
        openRow(0).onBackPressed();
        assertEquals("Same|Same|1000;", rows());
    }

    @Test
    public void deleteNoteRemovesRowAndClosesEditor() {
        seed("Gone", 1000L);
        EditorActivity editor = openRow(0);
        click(editor, R.id.editor_delete_note);
        assertEquals("", rows());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void clearAndDeleteActOnOpenNoteOnly() {
        seed("First", 1000L);
        seed("Second", 2000L);
        // Newest first: row 1 is "First".
        EditorActivity editor = openRow(1);
        click(editor, R.id.editor_clear);
        assertEquals("", text(editor).getText().toString());
        assertTrue(modifiedOf("") > 2000L);
        assertEquals("||" + modifiedOf("") + ";Second|Second|2000;", rows());

        click(editor, R.id.editor_delete);
        assertEquals("Second|Second|2000;", rows());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void clearAndDeleteOnNewNoteTouchNoRow() {
        seed("Keep", 1000L);
        MemoListActivityNew list = list();
        click(list, R.id.btn_new_note);
        EditorActivity editor = editorFrom(list);
        text(editor).setText("Draft");
        click(editor, R.id.editor_clear);
        click(editor, R.id.editor_delete);
        assertEquals("Keep|Keep|1000;", rows());
    }

    @Test
    public void progressHidesWhenInterstitialFails() {
        MemoListActivityNew list = Robolectric.buildActivity(MemoListActivityNew.class).create().get();
        View progress = list.findViewById(R.id.progress_layout);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, progress.getVisibility());
    }

    private static long modifiedOf(String title) {
        Cursor c = App.getResolver().query(NoteContract.CONTENT_URI, new String[]{"modified"},
                "title=?", new String[]{title}, null);
        c.moveToFirst();
        long time = c.getLong(0);
        c.close();
        return time;
    }
}
