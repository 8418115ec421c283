/*
 * When run, deletes through the given resolver whatever the fixed URI names, which may be one note
 * or the whole collection.
 */
package com.enya.commands;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Deletes the note at the URI.
 */
public class DeleteNoteCommand implements NoteCommand {
    private final ContentResolver resolver;
    private final Uri uri;

    public DeleteNoteCommand(ContentResolver resolver, Uri uri) {
        this.resolver = resolver;
        this.uri = uri;
    }

    @Override
    public void execute() {
        resolver.delete(uri, null, null);
    }
}
