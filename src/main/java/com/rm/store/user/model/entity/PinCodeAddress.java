package com.rm.store.user.model.entity;

/**
 * The place a 6-digit pin code stands for, as the pin code check answers it.
 */
public class PinCodeAddress {
    public String provinceId = "";
    public String provinceName = "";
    public String cityId = "";
    public String cityName = "";
}
