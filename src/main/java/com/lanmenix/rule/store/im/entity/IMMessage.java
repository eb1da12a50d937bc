/*
 * A sent message as handed to send callbacks; it holds only its id.
 */
package com.lanmenix.rule.store.im.entity;

public class IMMessage {
    public String messageId;
}
