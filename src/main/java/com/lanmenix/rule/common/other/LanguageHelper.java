package com.lanmenix.rule.common.other;

/**
 * Language of the host's screens; the activities hand one to their base.
 */
public interface LanguageHelper {
}
