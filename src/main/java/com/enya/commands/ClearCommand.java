package com.enya.commands;

import android.content.ContentValues;
import android.content.Context;

import com.enya.data.NoteDatabase;
import com.enya.provider.NoteContract;

/**
 * Stores the emptied text of the open note; a new note has no row yet, so nothing is stored.
 */
public class ClearCommand implements NoteCommand {
    private final Context context;
    private final NoteDatabase database;

    public ClearCommand(Context context, NoteDatabase database) {
        this.context = context;
        this.database = database;
    }

    @Override
    public void execute() {
        // Only CONTENT_URI/id passes; for the collection URI or null no update is issued.
        if (NoteContract.isNoteUri(database.getNoteUri())) {
            ContentValues values = new ContentValues();
            values.put("title", "");
            values.put("contents", "");
            // Clearing counts as a change, so the note moves to the top of the newest-first list.
            values.put("modified", System.currentTimeMillis());
            context.getContentResolver().update(database.getNoteUri(), values, null, null);
        }
    }
}
