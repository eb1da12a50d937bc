// Stand-in for the Tencent IM SDK and its IM server (not served in the version the code calls; see V2TIMManager).
package com.tencent.imsdk.v2;

public class V2TIMGroupInfoResult {
    V2TIMGroupInfo groupInfo;

    /** Null for a group that does not exist. */
    public V2TIMGroupInfo getGroupInfo() {
        return groupInfo;
    }
}
