package com.ralvemex;

/**
 * Asks the start screen to open the session again; the message, when set, is shown to the user.
 */
public class EventOpenSession {

    /**
     * May be null, and then no message is shown.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
