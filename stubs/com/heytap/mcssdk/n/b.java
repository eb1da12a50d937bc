// Stand-in for the push SDK (com.heytap.mcssdk; see PushService): a command's answer.
package com.heytap.mcssdk.n;

public class b {
    private final int command;
    private final String content;

    public b(int command, String content) {
        this.command = command;
        this.content = content;
    }

    @Override
    public String toString() {
        return "CommandMessage{command=" + command + ", content=" + content + "}";
    }
}
