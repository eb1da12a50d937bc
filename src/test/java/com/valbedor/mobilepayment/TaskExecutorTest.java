/*
 * Submits six tasks that all block on one latch opened only after the last submit. The test passes
 * only if submitting while earlier tasks are still blocked neither blocks nor rejects, and every
 * task still completes within five seconds.
 */
package com.valbedor.mobilepayment;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TaskExecutorTest {

    @Test
    public void runsMoreTasksThanItsCoreThreads() throws Exception {
        TaskExecutor executor = new TaskExecutor(null);
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(6);
        for (int i = 0; i < 6; i++) {
            executor.submit(new CallbackTask<Integer>(null) {
                @Override
                public Integer doInBackground() {
                    try {
                        release.await();
                    } catch (InterruptedException e) {
                        // Restoring the interrupt flag keeps the interruption visible after the
                        // wait is abandoned.
                        Thread.currentThread().interrupt();
                    }
                    done.countDown();
                    return 0;
                }
            });
        }
        release.countDown();
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
