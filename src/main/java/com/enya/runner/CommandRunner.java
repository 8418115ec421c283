/*
 * A process-wide list of pending commands; executeCommands runs each one once and leaves the list
 * empty.
 */
package com.enya.runner;

import java.util.ArrayList;
import java.util.List;

import com.enya.commands.NoteCommand;

/**
 * Queues note commands and runs them in the order they were added.
 */
public class CommandRunner {
    private static final CommandRunner instance = new CommandRunner();

    private final List<NoteCommand> commands = new ArrayList<NoteCommand>();

    public static CommandRunner getInstance() {
        return instance;
    }

    public void addCommand(NoteCommand command) {
        commands.add(command);
    }

    public void executeCommands() {
        // The queue is copied and cleared first, so commands added while running wait for the next
        // call instead of changing the loop.
        List<NoteCommand> queued = new ArrayList<NoteCommand>(commands);
        commands.clear();
        for (NoteCommand command : queued) {
            command.execute();
        }
    }
}
