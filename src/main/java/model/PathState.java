package model;

import java.util.ArrayList;
import java.util.List;

/**
 * The launch source, the event id waiting for the next page, and the pages of the session.
 */
public class PathState {
    public String pkg = "";
    public String pendingEventId = "";
    public List<PageRecord> pages = new ArrayList<>();
}
