/*
 * Hosts a note editor view and turns each of its callbacks into a command run through a
 * CommandRunner against the NoteDatabase instance. The intent action picks between inserting and
 * updating the note, and it is switched to edit after the first insert. While the screen is in
 * front it is the App context handed to the delete and clear commands. Back saves first if the
 * text changed.
 */
package zenvino.diary.agenda;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.enya.commands.ClearCommand;
import com.enya.commands.DeleteCommand;
import com.enya.commands.DeleteNoteCommand;
import com.enya.commands.InsertNoteCommand;
import com.enya.commands.NoteCommand;
import com.enya.commands.UpdateNoteCommand;
import com.enya.data.NoteDatabase;
import com.enya.runner.CommandRunner;
import com.enya.views.EditorView;

public class EditorActivity extends Activity {

    private static final String logTag = EditorActivity.class.getSimpleName();

    NoteDatabase database = null;

    EditorView editorView = null;

    CommandRunner commandRunner = null;
    
    private Toaster toaster;
    
    /**
     * Each editor callback that touches data builds one command, queues it and runs the queue at
     * once.
     */
    private EditorView.ViewListener viewListener = 
            new EditorView.ViewListener() {

        @Override
        public void onSave() {

            String updatedContent = editorView.getContents();

            ContentValues values = new ContentValues();
            long now = System.currentTimeMillis();

            // The title is the start of the content: a 100-character note gets characters 0 to 59,
            // and a shorter one is used whole.
            String title = updatedContent;
            if (title.length() > 60) {
                title = title.substring(0, 60);
            }

            values.put("modified", now);
            values.put("title", title);
            values.put("contents", updatedContent);

            NoteCommand saveCommand = null;

            // Actions other than insert and edit leave saveCommand null.
            String action = getIntent().getAction();
            if (Intent.ACTION_INSERT.equals(action)) {
                saveCommand = new InsertNoteCommand(database.getNoteUri(), values);
                // The note now has a row: later saves and a note delete act on it.
                getIntent().setAction(Intent.ACTION_EDIT);
            } else if (Intent.ACTION_EDIT.equals(action)) {
                saveCommand = new UpdateNoteCommand(database.getNoteUri(), values);
            }

            commandRunner.addCommand(saveCommand);
            commandRunner.executeCommands();
            
            toaster.showToast("Saved");
        }

        @Override
        public void onDelete() {
            DeleteCommand delete = new DeleteCommand(App.getAppContext(), database);
            commandRunner.addCommand(delete);
            commandRunner.executeCommands();
        }

        @Override
        public void onClear() {
            ClearCommand clear = new ClearCommand(App.getAppContext(), database);
            commandRunner.addCommand(clear);
            commandRunner.executeCommands();
        }

        @Override
        public void onDeleteNote() {

            // Only an edited note has a row to remove; a new, unsaved note is just closed, though
            // the toast shows either way.
            if (getIntent().getAction().equals(Intent.ACTION_EDIT)) {
                DeleteNoteCommand deleteNote = new DeleteNoteCommand(getContentResolver(), database.getNoteUri());
                commandRunner.addCommand(deleteNote);
                commandRunner.executeCommands();
            }
            
            toaster.showToast("Deleted");
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        }

        @Override
        public void onColorClick(View view) {
            editorView.getColorGrid().selectColor(view);
        }

        @Override
        public void onKeyboardShow() {
            // Asks for the window to pan rather than resize and for the soft keyboard to start
            // hidden.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            Log.d(logTag, "==========keyboard====== ");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        database = NoteDatabase.getInstance();
        // Inflated without a parent and given its listener before it becomes the content view, so
        // no callback arrives before a listener is set.
        editorView = (EditorView) View.inflate(this, R.layout.activity_editor_new, null);
        editorView.setViewListener(viewListener);
        setContentView(editorView);
        commandRunner = CommandRunner.getInstance();
        toaster = new Toaster(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Makes this activity the context that App.getAppContext returns to the delete and clear
        // commands while it is in front.
        App.setAppContext(this);
    }

    @Override
    public void onBackPressed() {
        // The save runs before super.onBackPressed, while the activity is still open; an unchanged
        // note is not written.
        if (editorView.getTextModify()) {
            viewListener.onSave();
        }
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The editor view is released after super.onDestroy has run.
        editorView.release();
        // App keeps no screen that is gone.
        if (App.getAppContext() == this) {
            // Reset only while this activity is still the stored context, so a screen that set
            // itself since then is not replaced.
            App.setAppContext(getApplicationContext());
        }
    }
}
