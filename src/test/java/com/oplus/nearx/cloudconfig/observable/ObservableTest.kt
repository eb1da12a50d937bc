/*
 * Exercises the observable: mapping, delivery on the io scheduler, one-shot and auto subscribers,
 * an auto subscriber fed while it subscribes, an error thrown in map reaching the error callback,
 * and Scheduler.execute running a task.
 */
package com.oplus.nearx.cloudconfig.observable

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ObservableTest {

    @Test
    fun mappedValuesArriveOnTheIoSchedulerAndAutoSubscribersStopAfterTheFirst() {
        val source = Observable.create(object : OnSubscribe<Int> {
            // Subscribing emits nothing, so every value comes from the explicit emit calls below.
            override fun subscribe(subscriber: (Int) -> Unit) = Unit
        })
        val threads = CopyOnWriteArrayList<String>()
        val values = CopyOnWriteArrayList<String>()
        // Both values pass through the io scheduler, so the test waits for two deliveries instead
        // of reading right away.
        val done = CountDownLatch(2)
        source.map { "v$it" }.observeOn(Scheduler.io()).subscribe {
            values += it
            threads += Thread.currentThread().name
            done.countDown()
        }
        val once = CopyOnWriteArrayList<Int>()
        val auto = CopyOnWriteArrayList<Int>()
        source.subscribeOnce { once += it }
        source.subscribeAuto { auto += it }

        assertTrue(source.emit(1))
        source.emit(2)
        assertTrue(done.await(5, TimeUnit.SECONDS))
        // Sorted because values handed to the io scheduler may arrive in either order.
        assertEquals(listOf("v1", "v2"), values.sorted())
        assertNotEquals(Thread.currentThread().name, threads[0])
        // The once and auto subscribers both saw 1 and not 2, so each dropped out after its first
        // value.
        assertEquals(listOf(1), once)
        assertEquals(listOf(1), auto)
    }

    @Test
    fun anAutoSubscriberServedWhileSubscribingIsDisposedAndErrorsReachErrorObservers() {
        val source = Observable.fromAction { 5 }
        val got = CopyOnWriteArrayList<Int>()
        source.subscribeAuto { got += it }
        // The action's 5 reached the auto subscriber during subscribeAuto and left no subscriber,
        // so emit reports false and 6 is never delivered.
        assertFalse(source.emit(6))
        assertEquals(listOf(5), got)

        val errors = CopyOnWriteArrayList<String>()
        Observable.fromAction { 1 }.map<Int> { throw IllegalStateException("boom") }
            .subscribeWithError({}, { errors += it.message!! })
        // Checked right after subscribing, so the error from map must reach its callback on the
        // calling thread.
        assertEquals(listOf("boom"), errors)

        val latch = CountDownLatch(1)
        Scheduler.execute { latch.countDown() }
        assertTrue(latch.await(5, TimeUnit.SECONDS))
    }
}
