package com.platform.usercenter.configcenter.data.entity;

/** One row of the key-value config. */
public class CloudConfigKeyValueEntity {
    public String key;
    public String value;
}
