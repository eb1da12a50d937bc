/*
 * Checks that FileDownloadTask resumes a paused download rather than starting again. The test
 * seeds the task's saved state through DownloadPrefs and puts a half-written file at the
 * DownloadPaths path. It serves the full file from the temporary folder, runs the task, and waits
 * until the listener reports completion or an error.
 */
package com.client.platform.opensdk.pay.download.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.client.platform.opensdk.pay.download.util.DownloadPaths;
import com.client.platform.opensdk.pay.download.util.DownloadPrefs;
import com.rm.store.user.StoreServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FileDownloadTaskTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pausedDownloadResumesFromItsSavedLength() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The 200000 bytes come from a fixed seed, so the served file and the partial file agree
        // on their first 100000 bytes.
        byte[] apk = new byte[200_000];
        new Random(5).nextBytes(apk);
        Files.write(folder.newFile("pay.apk").toPath(), apk);
        // Only the first half is written to the task's own path, which matches the saved
        // downloaded length of 100000 below.
        Files.write(new File(DownloadPaths.getFilePath(context)).toPath(), Arrays.copyOf(apk, 100_000));
        DownloadPrefs.setState(context, String.valueOf(FileDownloadTask.STATE_PAUSED));
        DownloadPrefs.setDownloadedLength(context, "100000");
        DownloadPrefs.setTotalLength(context, "200000");
        StandInServer server = StandInServer.start(folder.getRoot(), 0);
        AtomicReference<String> completed = new AtomicReference<>();
        try {
            new FileDownloadTask(context, new FileDownloadTask.DownloadListener() {
                @Override
                public void onProgress(long downloadedLength, long totalLength, long progress) {
                }

                @Override
                public void onError() {
                    completed.set("error");
                }

                @Override
                public void onComplete(String filePath) {
                    completed.set(filePath);
                }
            }, server.url() + "pay.apk").execute();
            // onComplete and onError both set the reference, so the wait ends on either outcome,
            // and an error makes the path assertion fail instead of hanging.
            StoreServerRule.await(() -> completed.get() != null);
        } finally {
            server.stop();
        }
        assertEquals(DownloadPaths.getFilePath(context), completed.get());
        // The request starts at 98976, which is 1024 bytes below the saved 100000, yet the
        // finished file must still equal the whole source byte for byte.
        assertEquals("bytes=98976-", server.requests.get(0).headers.getFirst("Range"));
        assertArrayEquals(apk, Files.readAllBytes(new File(completed.get()).toPath()));
    }
}
