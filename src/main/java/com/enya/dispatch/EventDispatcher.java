package com.enya.dispatch;

import java.util.ArrayList;
import java.util.List;

import com.enya.event.IntentEvent;

import zenvino.diary.agenda.App;

/**
 * Queues intent events and starts them from the screen in front when dispatched.
 */
public class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();

    private final List<IntentEvent> queue = new ArrayList<IntentEvent>();

    public static EventDispatcher getInstance() {
        return instance;
    }

    /**
     * The list screen registers on create; nothing is held until events are posted.
     */
    public void register() {
    }

    /**
     * Drops the events that were posted but never dispatched.
     */
    public void unregister() {
        queue.clear();
    }

    public void post(IntentEvent event) {
        queue.add(event);
    }

    /**
     * Starts every queued intent at once from App.getAppContext() and empties the queue.
     */
    public void dispatch() {
        // Copy, then clear: an event posted while activities start waits for the next dispatch
        // instead of altering the list being walked.
        List<IntentEvent> events = new ArrayList<IntentEvent>(queue);
        queue.clear();
        for (IntentEvent event : events) {
            // If startActivity throws, the remaining events are lost, because the queue is already
            // empty.
            App.getAppContext().startActivity(event.getIntent());
        }
    }
}
