// Stand-in for the Tencent IM SDK and its IM server (not served in the version the code calls; see V2TIMManager).
package com.tencent.imsdk.v2;

public class V2TIMGroupMemberFullInfo extends V2TIMGroupMemberInfo {
    long muteUntil;

    public long getMuteUntil() {
        return muteUntil;
    }
}
