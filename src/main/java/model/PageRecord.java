package model;

/**
 * One page on the path: its name and type, the event that led to it and when it opened.
 */
public class PageRecord {
    public boolean ignored;
    public String fromEventId = "";
    public String eventId = "";
    public String pageName = "";
    public String pageType = "";
    public long startTime;

    @Override
    public String toString() {
        return pageName;
    }
}
