package com.enya.commands;

import android.content.ContentValues;
import android.net.Uri;

import zenvino.diary.agenda.App;

/**
 * Inserts a note into the collection at the URI.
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
        App.getResolver().insert(uri, values);
    }
}
