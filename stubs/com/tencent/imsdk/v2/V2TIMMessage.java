// Stand-in for the Tencent IM SDK and its IM server (not served in the version the code calls; see V2TIMManager).
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    String msgID;

    public String getMsgID() {
        return msgID;
    }
}
