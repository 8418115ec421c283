package com.enya.commands;

import android.content.Context;

import com.enya.data.NoteDatabase;
import com.enya.provider.NoteContract;

/**
 * Deletes the open note; a new note has no row yet, so nothing is deleted for it.
 */
public class DeleteCommand implements NoteCommand {
    private final Context context;
    private final NoteDatabase database;

    public DeleteCommand(Context context, NoteDatabase database) {
        this.context = context;
        this.database = database;
    }

    @Override
    public void execute() {
        // The guard matters: the collection URI with a null selection would make the provider
        // delete every note.
        if (NoteContract.isNoteUri(database.getNoteUri())) {
            context.getContentResolver().delete(database.getNoteUri(), null, null);
        }
    }
}
