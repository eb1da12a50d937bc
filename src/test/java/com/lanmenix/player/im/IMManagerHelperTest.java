/*
 * Tests drive the IM helper from getInstance() through init, login, joining a group, receiving
 * messages, sending, group and member lookups, leaving and logout. Each callback appends one
 * string to `events`, and every test ends by comparing the whole list, so both what is reported
 * and the order it arrives in are checked. In the first test a second SDK client with the same app
 * id joins the same group and sends the messages the helper's listener must receive. The main
 * looper is idled before any assertion so that queued callbacks have run.
 */
package com.lanmenix.player.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanmenix.rule.store.im.IMCallback;
import com.lanmenix.rule.store.im.IMInitListener;
import com.lanmenix.rule.store.im.IMSimpleMsgListener;
import com.lanmenix.rule.store.im.IMValueCallback;
import com.lanmenix.rule.store.im.entity.IMGroupInfo;
import com.lanmenix.rule.store.im.entity.IMGroupMemberInfo;
import com.lanmenix.rule.store.im.entity.IMMessage;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKConfig;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IMManagerHelperTest {
    /**
     * JUnit builds a new test instance per test, so each test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Both tests end with logout, which leaves the shared helper signed out for whichever test
     * runs next.
     */
    private final IMManagerHelper im = IMManagerHelper.getInstance();

    /**
     * On success only the name is recorded; on failure the code is added, so callback("join")
     * failing with code 6 records "join error 6".
     */
    private IMCallback callback(String name) {
        return new IMCallback() {
            @Override
            public void onSuccess() {
                events.add(name);
            }

            @Override
            public void onError(int code, String desc) {
                events.add(name + " error " + code);
            }
        };
    }

    /**
     * The show function turns the result into text, so valueCallback("group", g -> g.groupId)
     * records "group live-1" for group live-1.
     */
    private <T> IMValueCallback<T> valueCallback(String name, java.util.function.Function<T, String> show) {
        return new IMValueCallback<T>() {
            @Override
            public void onSuccess(T value) {
                events.add(name + " " + show.apply(value));
            }

            @Override
            public void onError(int code, String desc) {
                events.add(name + " error " + code);
            }
        };
    }

    /**
     * Callbacks that are queued on the main looper reach `events` only after this runs every
     * pending task there.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signsInJoinsTalksAndLeavesAGroup() {
        // Because a listener is passed here, "connected" is the first entry expected in this test;
        // the second test uses the overload without one and expects no such entry.
        im.init(RuntimeEnvironment.getApplication(), 1400000001, new IMInitListener() {
            @Override
            public void onConnectSuccess() {
                events.add("connected");
            }
        });
        // "Lin" is the nickname later returned by the member lookup for u1.
        im.login("u1", "sig-u1", "Lin", callback("login"));
        im.joinGroup("live-1", "", callback("join"));
        im.addSimpleMsgListener(new IMSimpleMsgListener() {
            @Override
            public void onReceiveGroupCustomMessage(String msgId, String groupId, IMGroupMemberInfo sender, byte[] data) {
                events.add("custom from " + sender.userId + ": " + new String(data, StandardCharsets.UTF_8));
            }

            @Override
            public void onReceiveGroupTextMessage(String msgId, String groupId, IMGroupMemberInfo sender, String text) {
                events.add("text from " + sender.nickname + ": " + text);
            }
        });
        // Login, join and listener registration must all have been delivered before the second
        // client starts sending.
        idle();
        assertTrue(im.isLoginOrLogging());

        // Another viewer of the same live room, on another phone.
        V2TIMManager other = V2TIMManager.createClient();
        // The same app id as the helper puts both clients in one app, so they can meet in group
        // live-1.
        other.initSDK(RuntimeEnvironment.getApplication(), 1400000001, new V2TIMSDKConfig());
        other.login("u2", "sig-u2", ignored());
        other.joinGroup("live-1", "", ignored());
        // The nickname set here is what the text listener reads from sender.nickname, giving "text
        // from Kai: hello".
        V2TIMUserFullInfo nick = new V2TIMUserFullInfo();
        nick.setNickname("Kai");
        other.setSelfInfo(nick, ignored());
        // Results are ignored; the expected list only requires the text to arrive before the
        // custom message and the custom bytes to decode as UTF-8.
        other.sendGroupTextMessage("hello", "live-1", 2, ignoredValue());
        other.sendGroupCustomMessage("{\"like\":1}".getBytes(StandardCharsets.UTF_8), "live-1", 1, ignoredValue());
        idle();

        // The returned string must equal the messageId that the success callback reports, because
        // the expected entry is "sent " + sent.
        String sent = im.sendNormalGroupTextMessage("hi all", "live-1", valueCallback("sent", (IMMessage m) -> m.messageId));
        im.getGroupInfo("live-1", valueCallback("group", (IMGroupInfo g) -> g.groupId));
        im.getGroupMemberInfo("live-1", "u1", valueCallback("member", (IMGroupMemberInfo m) -> m.nickname));
        im.quitGroup("live-1", callback("quit"));
        im.logout(callback("logout"));
        idle();
        // Logout has completed after idling, so the helper reports neither signed in nor signing
        // in.
        assertFalse(im.isLoginOrLogging());
        assertEquals(List.of("connected", "login", "join", "text from Kai: hello", "custom from u2: {\"like\":1}",
                "sent " + sent, "group live-1", "member Lin", "quit", "logout"), events);
    }

    @Test
    public void aGroupOrMemberThatIsNotThereIsNotFound() {
        // This test uses no init listener, so its list has no "connected" entry.
        im.init(RuntimeEnvironment.getApplication(), 1400000001);
        im.login("u3", "sig-u3", "", callback("login"));
        im.joinGroup("live-3", "", callback("join"));
        // live-404 was never joined and u9 never signed in, so both lookups must end in onError,
        // each recorded with code 0.
        im.getGroupInfo("live-404", valueCallback("group", (IMGroupInfo g) -> g.groupId));
        im.getGroupMemberInfo("live-3", "u9", valueCallback("member", (IMGroupMemberInfo m) -> m.nickname));
        idle();
        im.logout(callback("logout"));
        idle();
        assertEquals(List.of("login", "join", "group error 0", "member error 0", "logout"), events);
    }

    /**
     * The second client's results are not checked; only what the helper's listener receives
     * counts.
     */
    private static V2TIMCallback ignored() {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
    }

    private static V2TIMValueCallback<V2TIMMessage> ignoredValue() {
        return new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
            }

            @Override
            public void onError(int code, String desc) {
            }
        };
    }
}
