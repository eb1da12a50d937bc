/*
 * Holds a thread-safe list of observers and pushes values to them, either when emit is called or
 * when a subscription triggers the OnSubscribe hook given at creation. map, observeOn and
 * subscribeOn each build a derived Observable whose hook subscribes a forwarding Subscriber to
 * this one, so each stage is wired to the one before it when the last stage is subscribed.
 * Disposing the last observer of a stage runs its onDispose, which for derived stages clears the
 * upstream stage. subscribeOn can bind a scheduler only once per instance.
 */
package com.oplus.nearx.cloudconfig.observable

import java.util.concurrent.CopyOnWriteArrayList

class Observable<T> private constructor(
    private val onSubscribe: OnSubscribe<T>,
    private val onDispose: (() -> Unit)? = null
) {

    /**
     * Copy-on-write list, so emit and notifyError can iterate while other threads subscribe or
     * dispose.
     */
    private val subscribers = CopyOnWriteArrayList<Observer<T>>()

    /**
     * Set only by subscribeOn and never reset; map and observeOn copy it onto the stage they
     * create.
     */
    private var scheduler: Scheduler? = null


    /**
     * Derived stages pass this as their onDispose, so when the last downstream observer disposes,
     * every observer of this upstream stage is dropped, not only that stage's forwarding one.
     */
    fun clear() {
        subscribers.clear()
        onDispose?.invoke()
    }

    /**
     * Delivers the result to every subscriber and tells whether there was any subscriber.
     */
    @Suppress("UNCHECKED_CAST")
    fun emit(result: Any): Boolean {
        //默认不设置，使用当前线程发射数据
        subscribers.forEach {
            // The cast is unchecked under erasure, so a value of the wrong type is not rejected
            // here; an exception thrown by one observer leaves emit before the remaining observers
            // are reached.
            it.deliver(result as T)
        }
        // Checked after delivery, so an auto-dispose observer that removes itself while receiving
        // makes this false even though the value was delivered.
        return subscribers.isNotEmpty()
    }

    /**
     * Observable can be used to forward multicast event streams to other event or promise streams
     *
     * @sample
     *
    locationObservable.map<String>({
    it.place
    }).subscribe({
    println("location $it")
    })
     */
    fun <R> map(transformer: (T) -> R): Observable<R> {
        // The new stage's hook runs once per downstream subscription and subscribes a fresh
        // forwarding Subscriber to this stage.
        return Factory.create(object :OnSubscribe<R>{
            override fun subscribe(subscriber: (R) -> Unit) {
                subscribeWithError({
                    try {
                        // A throwing transformer or downstream callback goes to the downstream
                        // ErrorObserver instead of this stage's observers; a subscriber that is
                        // not an ErrorObserver gets nothing.
                        subscriber.invoke(transformer(it))
                    } catch (throwable: Throwable) {
                        if (subscriber is ErrorObserver) {
                            subscriber.onError(throwable)
                        }
                    }
                }, error = {if (subscriber is ErrorObserver) {subscriber.onError(it)} } )
            }
        },{
            // Runs when the derived stage loses its last observer, detaching this upstream stage.
            clear()
        }).let {
            // subscribeOn is called only to store the scheduler on the new stage; its returned
            // Observable is discarded, and a later subscribeOn on the new stage throws.
            scheduler?.let { s->
                it.subscribeOn(s)
            }
            it
        }
    }


    /**
     * Returns a new Observable that delivers the results on the given scheduler.

    locationObservable.observeOn(Scheduler.getIoScheduler())
    .map {
    it.place
    }
    .observeOn(Scheduler.getMainScheduler())
    .subscribe({
    println("location $it")
    })
     */
    fun observeOn(scheduler: Scheduler): Observable<T> {
        // The scheduler is captured in the closure rather than stored, so observeOn can be chained
        // any number of times.
        return Factory.create(object : OnSubscribe<T> {
            override fun subscribe(subscriber: (T) -> Unit) {
                subscribeWithError(
                    subscriber = {
                        scheduler.getWorker().execute {
                            try {
                                // Runs on the worker thread; a failure goes to this stage's
                                // notifyError, reaching all its observers, among them the
                                // forwarding Subscriber that passes it to the downstream onError.
                                subscriber.deliver(it)
                            } catch (throwable: Throwable) {
                                notifyError(throwable)
                            }
                        }
                    },
                    error = { if (subscriber is ErrorObserver) {subscriber.onError(it)} }
                )
            }

        }, {
            clear()
        }).let {
            this.scheduler?.let{s -> it.subscribeOn(s)}
            it
        }
    }


     /**
      * Reaches only the observers of this stage; derived stages hear of it only through their
      * forwarding Subscribers.
      */
     fun notifyError(e: Throwable) {
        subscribers.forEach { it.onError(e) }
    }

    /**
     * return a new Observer By the return Observer you can unsubscribe
     */
    fun subscribeObserver(subscriber: Observer<T>, autoDispose: Boolean = false): Disposable {
        // Each observer is listed once, but onSubscribe below still runs on every call, so
        // subscribing the same observer twice makes a derived stage attach a second forwarding
        // Subscriber upstream.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber)
        }

        try {
            // May deliver synchronously, as fromAction does, before any disposable exists; an
            // Exception becomes onError for every observer of this stage, while other Throwables
            // propagate.
            onSubscribe.subscribe(subscriber)
        } catch (e: Exception) {
            notifyError(e)
        }

        val disposable = object : Disposable {
            override fun dispose() {
                // Synchronized so the index check and the removal act as one step against
                // concurrent disposes.
                synchronized(subscribers) {
                    if (subscribers.indexOf(subscriber) >= 0) {
                        subscribers.remove(subscriber)
                    }
                }

                // Checked outside the lock, so onDispose runs for every dispose call that finds
                // the list empty, including repeated calls.
                if (subscribers.isEmpty()) {
                    onDispose?.invoke()
                }
            }
        }

        if (autoDispose) {
            // Example: fromAction { 5 }.subscribeOnce { } delivers 5 inside onSubscribe above, so
            // the Subscriber has already received a value and setDisposable disposes at once,
            // emptying the list and running onDispose.
            if (subscriber is Subscriber<*>) {
                subscriber.setDisposable(disposable)
            } else {
                // A plain Observer cannot hold the handle, so it is removed right after any
                // synchronous delivery and sees no later emitted value.
                disposable.dispose()
            }
        }
        return disposable
    }


    fun subscribe(subscriber: (T) -> Unit): Disposable {
        return subscribeObserver(Subscriber(subscriber))
    }

    fun subscribeWithError(subscriber: (T) -> Unit, error: ((Throwable) -> Unit)? = null): Disposable {
        return subscribeObserver(Subscriber(subscriber, error))
    }


    /**
     * Call to the subscribeOn and observeOn methods of the Observable will return a new Observable
     * on which you can apply additional configuration and reuse it.
     */
    fun subscribeOn(scheduler: Scheduler): Observable<T> {
        //只能绑定一次 线程
        if (this.scheduler != null){
            // Guards the single stored scheduler, which derived stages read each time a value
            // arrives.
            throw IllegalArgumentException("you already had set target scheduler for subscriber!!")
        }
        this.scheduler = scheduler
        return Factory.create(object : OnSubscribe<T> {
            override fun subscribe(subscriber: (T) -> Unit) {
                subscribeWithError(
                    subscriber = {
                        this@Observable.scheduler?.getWorker()?.execute {
                        try {
                            // The scheduler read above cannot change once bound, because a second
                            // subscribeOn throws before assigning.
                            subscriber.deliver(it)
                        } catch (throwable: Throwable) {
                            notifyError(throwable)
                        }
                        }
                    },
                    error = {if (subscriber is ErrorObserver) {subscriber.onError(it)}}
                )
            }

        }, {
            clear()
        })
    }



    /**
     * with auto dispose
     */
    fun subscribeAuto(subscriber: (T) -> Unit): Disposable {
        // The returned handle is also given to the Subscriber, which disposes it after its first
        // value.
        return subscribeObserver(Subscriber(subscriber), true)
    }

    /**
     * Takes only the first value, then unsubscribes.
     */
    fun subscribeOnce(subscriber: (T) -> Unit): Disposable = subscribeAuto(subscriber)

    /**
     *
     * with error handler
     */
    fun subscribeAutoWithError(subscriber: (T) -> Unit, error: ((Throwable) -> Unit)? = null): Disposable {
        return subscribeObserver(Subscriber(subscriber, error), true)
    }


    companion object Factory {

        /**
         * Factory build
         */
        @JvmOverloads
        fun <T> create(onSubscribe: OnSubscribe<T>, onDispose: (() -> Unit)? = null): Observable<T> {
            return Observable(onSubscribe, onDispose)
        }

        fun <T> empty(): Observable<T> {
            // Its hook delivers nothing, so observers only see values passed to emit.
            return Observable(EmptySubscribe())
        }

        fun <T> fromAction(action: () -> T): Observable<T> {
            // action runs once per subscription, on the subscribing thread, and its result goes
            // only to that new observer.
            return Observable(ActionSubscribe(action))
        }

        /**
         * 给观察者分发消息
         */
        private fun <T> ((T) -> Unit)?.deliver(result: T?) {
            // Null results are skipped, so an action returning null notifies nobody.
            if (result != null) {
                this?.invoke(result)
            }
        }


        class EmptySubscribe<T> : OnSubscribe<T> {
            override fun subscribe(subscriber: (T) -> Unit) {
            }
        }

        class ActionSubscribe<T>(private val action: () -> T) : OnSubscribe<T> {
            override fun subscribe(subscriber: (T) -> Unit) {
                subscriber.deliver(action.invoke())
            }
        }
    }

}
