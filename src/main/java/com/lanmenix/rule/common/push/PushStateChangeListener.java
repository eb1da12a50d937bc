/*
 * Empty marker interface that IBasePush receives through setPushStateChangeListener.
 */
package com.lanmenix.rule.common.push;

public interface PushStateChangeListener {
}
