package com.veldatia.credits;

/** Log lines are built with a StringBuilder started with the text. */
public final class CreditLogBuilder {
    private CreditLogBuilder() {
    }

    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
