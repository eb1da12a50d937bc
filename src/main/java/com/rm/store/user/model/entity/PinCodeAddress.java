package com.rm.store.user.model.entity;

/**
 * The place a pin code belongs to.
 */
public class PinCodeAddress {
    public String pinCode;
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
}
