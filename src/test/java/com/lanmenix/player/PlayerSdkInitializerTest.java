/*
 * Starts licence loading against a URL that has no licence server behind it and checks that
 * exactly one failure line is logged under the initializer's tag.
 */
package com.lanmenix.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlayerSdkInitializerTest {
    @Test
    public void theLicenceAnswerIsLogged() {
        Application app = RuntimeEnvironment.getApplication();
        PlayerSdkInitializer.initLicence(app, "key", "https://licence.example/player.licence");
        // The licence answer arrives through the main looper, so it is idled before the log is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = ShadowLog.getLogsForTag(PlayerSdkInitializer.getTag()).stream()
                .map(item -> item.msg).collect(Collectors.toList());
        // The refused licence is reported with result -1 and the reason text, as a single log
        // line.
        assertEquals(List.of("onLicenceLoaded: result:-1, reason:licence refused: no licence server"), logged);
    }
}
