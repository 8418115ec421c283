package com.enya.core;

import zenvino.diary.agenda.App;

/**
 * Opens the notes database at start, so the notes table exists from the first run.
 */
public class CoreManager {
    private static final CoreManager instance = new CoreManager();

    public static CoreManager getInstance() {
        return instance;
    }

    public void initialize() {
        // Forces the first open, which runs onCreate and creates the notes table.
        App.getHelper().getDatabase();
    }
}
