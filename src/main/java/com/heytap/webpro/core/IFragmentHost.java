package com.heytap.webpro.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.ReplaceWith;

/**
 * Holds a stack of WebProFragment instances: push adds one, pop removes the given fragment, and
 * top returns null when nothing is on the stack.
 */
public interface IFragmentHost {

    /**
     * Push a fragment to the stack.
     *
     * @param fragment The new fragment to push
     */
    void push(@NonNull WebProFragment fragment);

    /**
     * Pop a fragment from the stack.
     *
     * @param fragment The fragment to pop
     */
    void pop(@NonNull WebProFragment fragment);

    /**
     * Don't use this.
     * Use instead:
     * {@code pop(fragment: WebExtFragment)}
     */
    @kotlin.Deprecated(
            message = "don't use",
            replaceWith = @ReplaceWith(
                    expression = "pop(fragment: WebExtFragment)",
                    imports = {})
    )
    void popBack();

    /**
     * Pop all fragment from the stack.
     */
    void popAll();

    /**
     * Top for a fragment from the stack.
     */
    @Nullable
    WebProFragment top();
}
