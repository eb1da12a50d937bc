/*
 * A greenDAO entity with one row per message, keyed by the message id, holding an int status.
 */
package com.rm.store.message.model.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Read status of a message, stored by message id.
 */
@Entity
public class MessageStatusEntity {
    @Id
    private String id;
    private int status;

    /**
     * The no-argument constructor below leaves id null and status 0; this one sets both at once.
     */
    public MessageStatusEntity(String id, int status) {
        this.id = id;
        this.status = status;
    }

    public MessageStatusEntity() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
