/*
 * Wraps one Intent so EventDispatcher can queue it and start it later.
 */
package com.enya.event;

import android.content.Intent;

public class IntentEvent {
    private final Intent intent;

    public IntentEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
