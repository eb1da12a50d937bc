/*
 * Runs the payment plugin's main activity against a local HTTP server that replays scripted XML
 * replies from a payServer.POST folder. A good run posts Init, MPOrder and MPQuery requests in
 * turn, saves the init payload as cppay_config.xml and shows the query's description and code in a
 * dialog. Confirming the dialog finishes with RESULT_CANCELED and that code. If the init digest
 * does not match the payload followed by this device's ANDROID_ID, the run stops with 9810 before
 * ordering.
 */
package com.valbedor.mobilepayment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import config.AppConfig;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String PAYLOAD = "merchant=m-1;timeout=30";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StandInServer server;
    private File steps;

    @Before
    public void setUp() throws Exception {
        // The step files written below are named 1, 2 and 3 and are replayed to the POST requests
        // in that order.
        steps = folder.newFolder("payServer.POST");
        // Port 0 lets the server pick a free port, and its URL reaches the plugin through a system
        // property.
        server = StandInServer.start(folder.getRoot(), 0);
        System.setProperty(AppConfig.SERVER_URL, server.url());
        // ANDROID_ID is fixed so that the digest and the terminalPhysicalNo field can be
        // predicted.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(AppConfig.SERVER_URL);
    }

    /**
     * Wraps the fields in a CpPay envelope whose application attribute names the reply type.
     */
    private void step(String name, String application, String fields) throws Exception {
        Files.write(new File(steps, name).toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><CpPay application=\""
                + application + "\">" + fields + "</CpPay>").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Produces lowercase hex SHA-256 of the UTF-8 text, two digits per byte, in the same form as
     * the digest in the init reply.
     */
    private static String sha256(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private ActivityController<MainActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("orderInfo", "{\"MerOrderNo\":\"o-1\",\"MerId\":\"m-1\"}")
                .putExtra("mode", "00");
        // setup runs the whole start-up lifecycle, so the payment flow begins at once.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /**
     * The flow runs off the main thread, so this drains the main looper and polls every 50 ms, up
     * to 300 times or about 15 s, for a showing dialog.
     */
    private static AlertDialog awaitResultDialog() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                return dialog;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no result dialog");
    }

    private String request(int index) {
        // Request bodies arrive Base64-encoded and are decoded back to XML text.
        return new String(Base64.decode(server.requests.get(index).body, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    @Test
    public void orderRunsInitOrderAndResultQuery() throws Exception {
        // The digest covers the payload followed by the device id, so it matches the device-1 set
        // in setUp.
        step("1", "Init.Rsp", "<respCode>0000</respCode><payload>" + PAYLOAD + "</payload><digest>"
                + sha256(PAYLOAD + "device-1") + "</digest>");
        step("2", "MPOrder.Rsp", "<respCode>0000</respCode><payMode>MUP</payMode><tn>tn-1</tn><tranType>0005</tranType>");
        step("3", "MPQuery.Rsp", "<respCode>2001</respCode><respDesc>订单未支付</respDesc>");
        ActivityController<MainActivity> controller = start();

        AlertDialog dialog = awaitResultDialog();
        assertEquals("订单未支付（2001）", shadowOf(dialog).getMessage().toString());
        assertEquals(3, server.requests.size());
        assertTrue(request(0), request(0).contains("application=\"Init.Req\"") && request(0).contains("<merchantId>m-1</merchantId>"));
        assertTrue(request(1), request(1).contains("application=\"MPOrder.Req\""));
        assertTrue(request(2), request(2).contains("application=\"MPQuery.Req\"")
                && request(2).contains("terminalPhysicalNo=\"device-1\">") && request(2).endsWith("</CpPay>"));
        // Only the init payload, not the whole reply, is saved to the config file.
        assertEquals(PAYLOAD, new String(Files.readAllBytes(new File(controller.get().getFilesDir(), "cppay_config.xml").toPath()), StandardCharsets.UTF_8));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());
        assertEquals("2001", shadowOf(controller.get()).getResultIntent().getStringExtra("respCode"));
    }

    @Test
    public void configFailingItsDigestEndsIn9810WithoutOrder() throws Exception {
        // Hashing with another device id makes the digest mismatch even though the payload is
        // unchanged.
        step("1", "Init.Rsp", "<respCode>0000</respCode><payload>" + PAYLOAD + "</payload><digest>"
                + sha256(PAYLOAD + "another-device") + "</digest>");
        step("2", "MPOrder.Rsp", "<respCode>0000</respCode><payMode>MUP</payMode><tn>tn-1</tn><tranType>0005</tranType>");
        start();

        assertEquals("配置文件验证失败（9810）", shadowOf(awaitResultDialog()).getMessage().toString());
        // The short wait gives a wrongly sent order request time to arrive before the requests are
        // counted.
        Thread.sleep(300);
        assertEquals(1, server.requests.size());
    }
}
