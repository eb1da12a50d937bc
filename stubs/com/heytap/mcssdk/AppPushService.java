// Stand-in for the push SDK (com.heytap.mcssdk; see PushService): the service of the newer push
// clients, which deliver messages the same way.
package com.heytap.mcssdk;

public class AppPushService extends PushService {
}
