package com.platform.usercenter.credits;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.heytap.webpro.score.WebProScoreManager;
import com.platform.usercenter.core.manager.AccountSpHelper;
import com.platform.usercenter.credits.ui.CreditMarketNewActivity;
import com.platform.usercenter.data.UserInfo;
import com.veldatia.credits.WhiteListViewModel;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import config.AppConfig;
import standin.StandInServer;

/** Test helper: the credits servers' stand-in on a data folder, and the SDK built afresh for the test's application. */
public final class CreditsStandIn {
    private CreditsStandIn() {
    }

    /** Writes the (path, body) pairs, starts the server, points server_url at it and builds the SDK. */
    public static StandInServer start(File folder, String... files) throws IOException {
        for (int i = 0; i + 1 < files.length; i += 2) {
            write(folder, files[i], files[i + 1]);
        }
        StandInServer server = StandInServer.start(folder, 0);
        System.setProperty(AppConfig.SERVER_URL, server.url());
        CreditMarketNewActivity.activityStack = null;
        WhiteListViewModel.whiteListApplied = false;
        WebProScoreManager.getInstance().setDomainScoreListString("[]");
        ServiceManager.getInstance().setFromPkgName("");
        new UCCreditAgent.Builder(app()).setAppCode("store").build();
        return server;
    }

    public static void write(File folder, String path, String body) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), body.getBytes(StandardCharsets.UTF_8));
    }

    /** Signs the user in as the account centre's login does. */
    public static void signIn(String ssoid, String token, String userName) {
        UserInfo user = new UserInfo();
        user.ssoid = ssoid;
        user.token = token;
        user.userName = userName;
        new AccountSpHelper(app()).saveLogin(user);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the requests answer and the main looper run what they posted. */
    public static void settle() throws InterruptedException {
        settle(() -> true);
    }

    /** Settles, then goes on until the condition holds (at most about six seconds). */
    public static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 25 || (i < 200 && !done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
