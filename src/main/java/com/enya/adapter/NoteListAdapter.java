/*
 * Shows note rows from a cursor, rewriting the modified-time column from epoch milliseconds into
 * the date pattern chosen by MemoListActivityNew.dateFormat; every other column is bound
 * unchanged.
 */
package com.enya.adapter;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import zenvino.diary.agenda.MemoListActivityNew;
import zenvino.diary.agenda.R;

/**
 * Binds note rows; the time view shows the modified time in the list's chosen date format.
 */
public class NoteListAdapter extends SimpleCursorAdapter {
    private final SimpleDateFormat timeFormat;

    public NoteListAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to, 0);
        String[] patterns = context.getResources().getStringArray(R.array.date_formats);
        // The pattern is read once here, so a later change of MemoListActivityNew.dateFormat only
        // shows in a newly built adapter.
        timeFormat = new SimpleDateFormat(patterns[MemoListActivityNew.dateFormat]);
    }

    @Override
    public void setViewText(TextView v, String text) {
        if (v.getId() == R.id.list_item_time) {
            // Long.parseLong throws NumberFormatException for a null or non-numeric time.
            text = timeFormat.format(new Date(Long.parseLong(text)));
        }
        super.setViewText(v, text);
    }
}
