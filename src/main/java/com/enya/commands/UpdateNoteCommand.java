/*
 * When run, writes the fixed values through the application's resolver to whatever the URI names,
 * which may be one note or the whole collection.
 */
package com.enya.commands;

import android.content.ContentValues;
import android.net.Uri;

import zenvino.diary.agenda.App;

/**
 * Updates the note at the URI.
 */
public class UpdateNoteCommand implements NoteCommand {
    private final Uri uri;
    private final ContentValues values;

    public UpdateNoteCommand(Uri uri, ContentValues values) {
        this.uri = uri;
        this.values = values;
    }

    @Override
    public void execute() {
        App.getResolver().update(uri, values, null, null);
    }
}
