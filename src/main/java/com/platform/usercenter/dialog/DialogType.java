/*
 * The kind of dialog an IDialog builds, as getType reports it.
 */
package com.platform.usercenter.dialog;

public enum DialogType {
    BOTTOM, CENTER
}
