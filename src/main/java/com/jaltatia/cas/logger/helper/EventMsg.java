/*
 * Builds the text of an event message: the event code, then each argument after a space.
 */
package com.jaltatia.cas.logger.helper;

import java.util.Arrays;

/**
 * The message of an event: the event code followed by its arguments.
 */
public class EventMsg {

    private final EventCode eventCode;
    private final Object[] arguments;

    public EventMsg(EventCode eventCode, Object... arguments) {
        this.eventCode = eventCode;
        // Null arguments become an empty array, so toString then gives only the code.
        this.arguments = arguments == null ? new Object[0] : arguments;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(String.valueOf(eventCode));
        for (Object argument : arguments) {
            sb.append(' ');
            // An array argument is expanded: code X with "a" and {1, 2} gives "X a [1, 2]".
            sb.append(argument instanceof Object[] ? Arrays.toString((Object[]) argument) : String.valueOf(argument));
        }
        return sb.toString();
    }
}
