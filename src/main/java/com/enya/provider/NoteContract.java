/*
 * Names the notes content URI and sorts incoming URIs into the collection (NOTES) or a single note
 * (NOTE_ID). Because "notes/#" matches only a numeric last segment, CONTENT_URI/abc matches
 * neither.
 */
package com.enya.provider;

import android.content.UriMatcher;
import android.net.Uri;

public final class NoteContract {
    public static final String AUTHORITY = "zenvino.diary.agenda.notes";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/notes");

    static final int NOTES = 1;
    static final int NOTE_ID = 2;
    static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "notes", NOTES);
        MATCHER.addURI(AUTHORITY, "notes/#", NOTE_ID);
    }

    private NoteContract() {
    }

    /**
     * True when the URI names one note (CONTENT_URI/id), false for the collection.
     */
    public static boolean isNoteUri(Uri uri) {
        return uri != null && MATCHER.match(uri) == NOTE_ID;
    }
}
