/*
 * Push payload: target url, message, session refresh flag, activity id.
 */
package com.ralvemex;

public class Push {
    public String url;
    public String message;
    public boolean updateSession;
    public String activityId;
}
