package com.rm.store.common.other;

import com.lanmenix.base.bus.EventBus;
import com.lanmenix.rule.common.entity.TupleTwo;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The store's shared bus subscriptions.
 */
public class RmStoreCommonHelper {
    public static final String MSG_RED_DOT_CHANGE = "store_msg_red_dot_change";
    public static final String CHECK_NOTIFICATION_ENABLE = "store_check_notification_enable";
    private static final RmStoreCommonHelper INSTANCE = new RmStoreCommonHelper();

    public static RmStoreCommonHelper get() {
        return INSTANCE;
    }

    /**
     * Unread messages: a TupleTwo of the count and whether a dot shows.
     */
    @SuppressWarnings("unchecked")
    public Disposable registerMsgRedDotChangeBus(Consumer<TupleTwo<Integer, Boolean>> onNext, Consumer<Throwable> onError) {
        return EventBus.get().subscribe(MSG_RED_DOT_CHANGE, TupleTwo.class, tuple -> onNext.accept(tuple), onError);
    }

    /**
     * Whether the notification setting should be checked again.
     */
    public Disposable registerCheckNotificationEnable(Consumer<Boolean> onNext, Consumer<Throwable> onError) {
        return EventBus.get().subscribe(CHECK_NOTIFICATION_ENABLE, Boolean.class, onNext, onError);
    }
}
