package com.veldatia.credits;

/** Callers that open the mall over the lock screen. */
public final class CreditFromTypeChecker {
    public static final String FROM_TYPE_LOCK_SCREEN = "lock_screen";

    private CreditFromTypeChecker() {
    }

    public static boolean check(String fromType) {
        return FROM_TYPE_LOCK_SCREEN.equalsIgnoreCase(fromType);
    }
}
