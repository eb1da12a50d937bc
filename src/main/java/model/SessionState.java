/*
 * One session: its id, timestamps, and path-tracking state.
 */
package model;

public class SessionState {
    public String sessionId = "";
    public long startTime;
    public long lastActiveTime;
    public final PathState pathState = new PathState();
}
