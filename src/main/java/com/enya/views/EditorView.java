/*
 * After inflation, loads the contents of the open note into the text field when NoteDatabase
 * points at a stored row, and attaches the change watcher only after that. One click listener
 * serves the five buttons and every colour swatch, turning each tap into a ViewListener call.
 * setViewListener must be called before any tap, and release detaches both the listener and the
 * watcher.
 */
package com.enya.views;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.enya.data.NoteDatabase;
import com.enya.provider.NoteContract;

import zenvino.diary.agenda.R;

/**
 * Root of activity_editor_new: the note text, its buttons and the colour grid. Button taps go to
 * the ViewListener.
 */
public class EditorView extends LinearLayout {

    public interface ViewListener {
        void onSave();

        void onDelete();

        void onClear();

        void onDeleteNote();

        void onColorClick(View view);

        void onKeyboardShow();
    }

    private ViewListener viewListener;
    private EditText contentsText;
    private ColorGrid colorGrid;
    /**
     * Set by any text change after inflation and cleared only by the save button.
     */
    private boolean textModify;

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            textModify = true;
        }
    };

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.editor_save:
                    // Cleared before onSave runs, so the listener already sees the text as
                    // unmodified.
                    textModify = false;
                    viewListener.onSave();
                    break;
                case R.id.editor_delete:
                    viewListener.onDelete();
                    break;
                case R.id.editor_clear:
                    // Emptying the field fires the watcher, so textModify becomes true even though
                    // onClear follows.
                    contentsText.setText("");
                    viewListener.onClear();
                    break;
                case R.id.editor_delete_note:
                    viewListener.onDeleteNote();
                    break;
                case R.id.editor_keyboard:
                    contentsText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // SHOW_IMPLICIT asks for the keyboard without forcing it; focus is requested
                    // first because the keyboard serves the focused field.
                    imm.showSoftInput(contentsText, InputMethodManager.SHOW_IMPLICIT);
                    viewListener.onKeyboardShow();
                    break;
                default:
                    // Every other id reaching here belongs to a colour swatch.
                    viewListener.onColorClick(v);
                    break;
            }
        }
    };

    public EditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentsText = (EditText) findViewById(R.id.editor_text);
        colorGrid = (ColorGrid) findViewById(R.id.editor_colors);

        Uri uri = NoteDatabase.getInstance().getNoteUri();
        // A new note (the collection URI) or no open note skips the load and starts empty.
        if (NoteContract.isNoteUri(uri)) {
            Cursor cursor = getContext().getContentResolver().query(uri,
                    new String[]{"contents"}, null, null, null);
            // If the row is gone the cursor is empty and the field stays blank.
            if (cursor.moveToFirst()) {
                contentsText.setText(cursor.getString(0));
            }
            cursor.close();
        }
        // Attached after the load, so showing a stored note does not set textModify.
        contentsText.addTextChangedListener(textWatcher);

        findViewById(R.id.editor_save).setOnClickListener(clickListener);
        findViewById(R.id.editor_delete).setOnClickListener(clickListener);
        findViewById(R.id.editor_clear).setOnClickListener(clickListener);
        findViewById(R.id.editor_delete_note).setOnClickListener(clickListener);
        findViewById(R.id.editor_keyboard).setOnClickListener(clickListener);
        // Swatches share the button listener and fall to its default branch.
        colorGrid.bind(contentsText, clickListener);
    }

    public void setViewListener(ViewListener listener) {
        viewListener = listener;
    }

    public String getContents() {
        return contentsText.getText().toString();
    }

    /**
     * True once the text has changed since it was shown or last saved with the save button.
     */
    public boolean getTextModify() {
        return textModify;
    }

    public ColorGrid getColorGrid() {
        return colorGrid;
    }

    public void release() {
        // Drops the listener reference and stops later edits from setting textModify.
        viewListener = null;
        contentsText.removeTextChangedListener(textWatcher);
    }
}
