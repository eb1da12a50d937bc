/*
 * The play states; WindowPlayerParentView starts in IDLE.
 */
package com.lanmenix.rule.common.player;

public enum PlayerState {
    IDLE, LOADING, PLAYING, PAUSE, END
}
