// Stand-in for the push SDK (com.heytap.mcssdk; see PushService): an app message.
package com.heytap.mcssdk.n;

public class a {
    private final String content;

    public a(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "AppMessage{content=" + content + "}";
    }
}
