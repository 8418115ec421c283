package com.enya.commands;

import android.content.ContentValues;
import android.net.Uri;

import com.enya.data.NoteDatabase;

import zenvino.diary.agenda.App;

/**
 * Inserts a note into the collection at the URI and makes the inserted row the open note.
 */
public class InsertNoteCommand implements NoteCommand {
    private final Uri uri;
    private final ContentValues values;

    public InsertNoteCommand(Uri uri, ContentValues values) {
        this.uri = uri;
        this.values = values;
    }

    @Override
    public void execute() {
        // The provider returns CONTENT_URI/id of the new row, so commands run after this one see a
        // stored note.
        NoteDatabase.getInstance().setCurrentUri(App.getResolver().insert(uri, values));
    }
}
