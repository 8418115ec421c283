/*
 * Serves query, insert, update and delete on the notes table, taking the database from
 * App.getHelper() on each call. For the collection URI the caller's selection is used as given;
 * for one note it is replaced by an _id match on the URI's last segment. Any other URI throws
 * IllegalArgumentException.
 */
package com.enya.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import zenvino.diary.agenda.App;

/**
 * The notes table behind NoteContract.CONTENT_URI; CONTENT_URI/id addresses one row.
 */
public class NoteProvider extends ContentProvider {
    private static final String TABLE = "notes";

    @Override
    public boolean onCreate() {
        // No setup is done here; the database opens on the first request.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        switch (NoteContract.MATCHER.match(uri)) {
            case NoteContract.NOTES:
                return App.getHelper().getDatabase().query(TABLE, projection, selection,
                        selectionArgs, null, null, sortOrder);
            case NoteContract.NOTE_ID:
                // The caller's selection and arguments are ignored for a single-note URI.
                return App.getHelper().getDatabase().query(TABLE, projection, "_id=?",
                        idArgs(uri), null, null, sortOrder);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the collection URI accepts inserts; inserting at CONTENT_URI/id throws.
        if (NoteContract.MATCHER.match(uri) != NoteContract.NOTES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long id = App.getHelper().getDatabase().insert(TABLE, null, values);
        // SQLiteDatabase.insert returns -1 on failure, which yields CONTENT_URI/-1 here; a
        // successful insert with id 7 yields CONTENT_URI/7.
        return ContentUris.withAppendedId(NoteContract.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        switch (NoteContract.MATCHER.match(uri)) {
            case NoteContract.NOTES:
                return App.getHelper().getDatabase().update(TABLE, values, selection, selectionArgs);
            case NoteContract.NOTE_ID:
                return App.getHelper().getDatabase().update(TABLE, values, "_id=?", idArgs(uri));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (NoteContract.MATCHER.match(uri)) {
            case NoteContract.NOTES:
                return App.getHelper().getDatabase().delete(TABLE, selection, selectionArgs);
            case NoteContract.NOTE_ID:
                return App.getHelper().getDatabase().delete(TABLE, "_id=?", idArgs(uri));
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    private static String[] idArgs(Uri uri) {
        // parseId reads the last path segment as a long, for example 42 from CONTENT_URI/42.
        return new String[]{String.valueOf(ContentUris.parseId(uri))};
    }
}
