package com.enya.data;

import android.database.Cursor;
import android.net.Uri;

import com.enya.provider.NoteContract;

import zenvino.diary.agenda.App;

/**
 * Holds the URI of the open note for the list and the editor: CONTENT_URI/id for a stored note,
 * the collection URI for a new one, null when none is open.
 */
public class NoteDatabase {
    /**
     * One process-wide holder, shared by the list, the editor and the commands.
     */
    private static final NoteDatabase instance = new NoteDatabase();

    private Uri noteUri;

    public static NoteDatabase getInstance() {
        return instance;
    }

    public void setCurrentUri(Uri uri) {
        noteUri = uri;
    }

    public Uri getNoteUri() {
        return noteUri;
    }

    public void clearState() {
        // After this, commands that check isNoteUri do nothing, and the editor opens with an empty
        // text.
        noteUri = null;
    }

    /**
     * Every note, newest first.
     */
    public Cursor queryNotes() {
        return App.getResolver().query(NoteContract.CONTENT_URI,
                new String[]{"_id", "title", "modified"}, null, null, "modified DESC");
    }
}
