/*
 * Player callbacks with empty bodies, so a subclass overrides only the events it needs.
 */
package com.lanmenix.rule.store.live;

public class LivePlayerListener {
    public void onFirstPlay() {
    }

    public void onVideoResolutionChanged(int width, int height) {
    }
}
