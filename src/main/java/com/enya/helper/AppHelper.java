/*
 * The nested helper creates the notes table when the database file is first made, with _id as the
 * autoincrementing key that the provider's CONTENT_URI/id addresses.
 */
package com.enya.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import zenvino.diary.agenda.App;

/**
 * Owns the notes database: opened on first use from the application context, closed by close()
 * and opened again by the next use.
 */
public class AppHelper {
    private static final String DATABASE_NAME = "notes.db";
    private static final int DATABASE_VERSION = 1;

    private NotesOpenHelper openHelper;

    public SQLiteDatabase getDatabase() {
        if (openHelper == null) {
            // The application context is used so the helper holds on to no activity.
            openHelper = new NotesOpenHelper(App.getAppContext().getApplicationContext());
        }
        return openHelper.getWritableDatabase();
    }

    public void close() {
        if (openHelper != null) {
            openHelper.close();
            // Nulling the field makes the next getDatabase build a fresh helper rather than reuse
            // a closed one.
            openHelper = null;
        }
    }

    private static class NotesOpenHelper extends SQLiteOpenHelper {

        NotesOpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE notes (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "title TEXT, contents TEXT, modified INTEGER)");
        }

        /**
         * With DATABASE_VERSION at 1 no upgrade runs; raising it leads here, which leaves the
         * existing table as it is.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
