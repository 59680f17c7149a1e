/*
 * Immutable bus message that carries one of four playback commands. The type is fixed in the
 * constructor and can only be read through getType. Nothing in the class itself rejects a null
 * type, so subscribers must handle that case if it can arrive.
 */
package com.dratanex.airoke.bus.playback;

public class PlaybackCommand {
// ------------------------------ FIELDS ------------------------------

    private final CommandType type;

// -------------------------- enum CommandType --------------------------

    public enum CommandType {
        RESUME,
        SAVE_PARTIAL,
        EXIT,
        RESTART
    }

// --------------------------- CONSTRUCTORS ---------------------------

    public PlaybackCommand(CommandType type) {
        this.type = type;
    }

// --------------------- GETTER / SETTER METHODS ---------------------

    public CommandType getType() {
        return type;
    }
}
