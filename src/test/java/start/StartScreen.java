/*
 * Runs as a JUnit test under Robolectric with native graphics, so a command can open any Activity
 * of the app, drive it and dump what it shows as text. start reads the system properties, may
 * start a StandInServer and put its URL under AppConfig.SERVER_URL, builds the intent and sets the
 * Activity up. It then settles and prints once, and again after each requested click, and may
 * finally draw the decor view to a PNG. print covers the window, the latest dialog, the latest
 * toast and the next started Activity, and texts recurses through the visible views.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import config.AppConfig;
import standin.StandInServer;

/**
 * The start command: opens a declared Activity under Robolectric and prints what it shows.
 * System properties: screen (class name; default the launcher), extra.NAME=value (extra.NAME:int,
 * :long, :bool for other types), data (folder the stand-in server answers from), click (view id
 * names to click in turn), png (file to write the window to).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    @Test
    public void start() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        String data = System.getProperty("data");
        // The URL is set before the Activity is built, so anything reading that property during
        // setup sees it. The server is never stopped and lives until the process ends.
        if (data != null) {
            StandInServer server = StandInServer.start(new File(data), 0);
            System.setProperty(AppConfig.SERVER_URL, server.url());
        }
        Intent intent = new Intent();
        String screen = System.getProperty("screen");
        // With no screen given, the first Activity in this package that answers MAIN with the
        // LAUNCHER category is used. The launcher intent is reused, so the Activity gets that
        // action and category, and found.get(0) throws if none is declared.
        if (screen == null || screen.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
            screen = found.get(0).activityInfo.name;
            intent = launcher;
        }
        intent.setComponent(new ComponentName(app, screen));
        // Example: -Dextra.count:int=3 becomes an int extra named "count" with value 3.
        // substring(6) strips the "extra." prefix, and putExtra strips the type suffix.
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith("extra.")) {
                putExtra(intent, name.substring(6), System.getProperty(name));
            }
        }
        // The cast checks nothing at run time, so a class that is not an Activity fails only once
        // Robolectric tries to build it. An unknown name makes Class.forName throw.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // Robolectric's setup takes the Activity through create, start, postCreate, resume and
        // visible.
        controller.setup();
        settle();
        Activity activity = controller.get();
        print(activity);
        String clicks = System.getProperty("click");
        if (clicks != null) {
            // Each entry is an id resource name in the app's package. A missing one is reported
            // and skipped, and the same Activity is printed again after every click that happened.
            for (String id : clicks.split(",")) {
                View view = find(activity, id.trim());
                System.out.println("== click " + id + (view == null ? ": no such view" : ""));
                if (view != null) {
                    view.performClick();
                    settle();
                    print(activity);
                }
            }
        }
        String png = System.getProperty("png");
        if (png != null) {
            View root = activity.getWindow().getDecorView();
            // createBitmap throws on a zero width or height, so each side is at least one pixel. A
            // decor view that was never laid out gives a 1x1 image.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== window written to " + png);
        }
    }

    /**
     * The suffix is matched at the end of the name and cut by its length: 4 characters for ":int",
     * 5 for ":long" and ":bool". A bad number throws NumberFormatException, Boolean.parseBoolean
     * gives false for anything but "true" in any case, and names without a suffix stay String
     * extras.
     */
    private static void putExtra(Intent intent, String key, String value) {
        if (key.endsWith(":int")) {
            intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
        } else if (key.endsWith(":long")) {
            intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
        } else if (key.endsWith(":bool")) {
            intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
        } else {
            intent.putExtra(key, value);
        }
    }

    /** Lets the network and the main looper finish what the screen started. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of idling the main looper and sleeping 50 ms give background work about a
        // second to post results back. The last idle then runs whatever arrived during the final
        // sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(Activity activity, String idName) {
        // getIdentifier returns 0 for an unknown name, which becomes null here. Only the
        // Activity's own window is searched, so views inside a dialog's window cannot be clicked
        // by id.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
    }

    private static void print(Activity activity) {
        System.out.println("== screen " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : ""));
        texts(activity.getWindow().getDecorView(), "");
        // Only the most recent dialog Robolectric recorded is printed, and only while it is still
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            texts(dialog.getWindow().getDecorView(), "");
        }
        // Nothing here clears the latest toast, so once shown it is printed again on every later
        // print.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("== toast " + ShadowToast.getTextOfLatestToast());
        }
        // peekNextStartedActivity does not consume the intent, so the same started Activity
        // appears on each later print too.
        Intent next = shadowOf(activity).peekNextStartedActivity();
        if (next != null) {
            System.out.println("== started " + next + " " + next.getExtras());
        }
    }

    private static void texts(View view, String indent) {
        // Returning here skips the whole subtree of an invisible or gone view. indent is handed
        // down unchanged, so all text prints at the same margin.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A WebView is also a ViewGroup, so its URL line can be followed by the texts of its child
        // views.
        if (view instanceof android.webkit.WebView) {
            System.out.println(indent + "[web page " + ((android.webkit.WebView) view).getUrl() + "]");
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println(indent + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), indent);
            }
        }
    }
}
