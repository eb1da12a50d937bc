/*
 * Sends a data push message to each of the two push services and checks that each one posts a
 * notification built from the message's JSON content. The first message has both a title and text,
 * and the second has only text. After the hand-off, the first service must have stopped itself.
 */
package com.lanmenix.store.common.push.oppo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushServicesTest {
    /**
     * Every message is a "data" message with the description "store"; only the JSON content
     * differs.
     */
    private static Intent dataMessage(String content) {
        return new Intent().putExtra(PushService.EXTRA_TYPE, "data").putExtra(PushService.EXTRA_CONTENT, content)
                .putExtra(PushService.EXTRA_DESCRIPTION, "store");
    }

    @Test
    public void aDataMessageBecomesTheStoresNotification() {
        // An open screen keeps the services from ending the process after the hand-off.
        Robolectric.buildActivity(Activity.class).setup();
        // The title and content fields of the JSON become the notification's title and text.
        Service app = Robolectric.buildService(OAppPushService.class,
                dataMessage("{\"title\":\"Sale\",\"content\":\"Buds at 99\",\"redirectType\":\"3\",\"resource\":\"7\"}"))
                .create().startCommand(0, 1).get();
        // This JSON has no title, yet a notification must still be posted with the content as its
        // text.
        Robolectric.buildService(OPushService.class, dataMessage("{\"content\":\"Your parcel is on its way\"}"))
                .create().startCommand(0, 2);

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // The two notifications are listed in the order the services were started, so index 0
        // belongs to the first service.
        assertEquals(2, shown.size());
        assertEquals("Sale", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Buds at 99", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Your parcel is on its way", shown.get(1).extras.getString(Notification.EXTRA_TEXT));
        // The first service ends itself once it has posted the notification.
        assertTrue(shadowOf(app).isStoppedBySelf());
    }
}
