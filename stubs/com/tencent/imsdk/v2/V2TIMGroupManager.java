// Stand-in for the Tencent IM SDK and its IM server (see V2TIMManager): group queries.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class V2TIMGroupManager {
    private final V2TIMManager client;

    V2TIMGroupManager(V2TIMManager client) {
        this.client = client;
    }

    public void getGroupsInfo(List<String> groupIDList, V2TIMValueCallback<List<V2TIMGroupInfoResult>> callback) {
        if (client.userID == null) {
            V2TIMManager.post(() -> callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        List<V2TIMGroupInfoResult> results = new ArrayList<>();
        for (String groupID : groupIDList) {
            V2TIMGroupInfoResult result = new V2TIMGroupInfoResult();
            if (V2TIMManager.GROUPS.containsKey(groupID)) {
                // Only the group id is filled in this stub; the SDK also fills the group's name,
                // type and other profile fields from the server.
                result.groupInfo = new V2TIMGroupInfo();
                result.groupInfo.groupID = groupID;
            }
            results.add(result);
        }
        V2TIMManager.post(() -> callback.onSuccess(results));
    }

    public void getGroupMembersInfo(String groupID, List<String> memberList, V2TIMValueCallback<List<V2TIMGroupMemberFullInfo>> callback) {
        Set<String> members = V2TIMManager.GROUPS.get(groupID);
        if (client.userID == null || members == null) {
            V2TIMManager.post(() -> callback.onError(client.userID == null ? V2TIMManager.ERR_SDK_NOT_LOGGED_IN
                    : V2TIMManager.ERR_GROUP_NOT_FOUND, "group " + groupID + " not found"));
            return;
        }
        List<V2TIMGroupMemberFullInfo> infos = new ArrayList<>();
        for (String userID : memberList) {
            if (members.contains(userID)) {
                infos.add(V2TIMManager.member(userID));
            }
        }
        V2TIMManager.post(() -> callback.onSuccess(infos));
    }
}
