/*
 * Checks that Glide's registry holds a File-to-File load path through FileModelLoader, and that
 * loading a temp file as a File gives back that same File.
 */
package app.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.rm.store.user.StoreServerRule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class FileModelLoaderTest {

    @Test
    public void glideDecodesAFileToAFileThroughTheRegisteredLoader() throws Exception {
        File file = File.createTempFile("model", ".bin");
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        assertTrue(glide.getRegistry().getLoadPath(File.class, File.class, File.class).toString()
                .contains("FileModelLoader"));

        FutureTarget<File> target = Glide.with(RuntimeEnvironment.getApplication()).as(File.class).load(file).submit();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The blocking get runs on another thread while the test thread polls isDone through
        // StoreServerRule.await.
        Future<File> result = executor.submit((Callable<File>) target::get);
        StoreServerRule.await(result::isDone);
        assertEquals(file, result.get());
        executor.shutdown();
    }
}
