// Stand-in for the push SDK (com.heytap.mcssdk; see PushService): a data message.
package com.heytap.mcssdk.n;

public class h_2 {
    private final String content;
    private final String description;

    public h_2(String content, String description) {
        this.content = content;
        this.description = description;
    }

    /** The content. */
    public String f() {
        return content;
    }

    /** The description. */
    public String g() {
        return description;
    }

    @Override
    public String toString() {
        return "DataMessage{content=" + content + ", description=" + description + "}";
    }
}
