/*
 * A deferred note action that CommandRunner runs by calling execute.
 */
package com.enya.commands;

public interface NoteCommand {
    void execute();
}
