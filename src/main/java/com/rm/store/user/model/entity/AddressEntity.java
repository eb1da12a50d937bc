/*
 * A plain serializable record of one delivery address. Each region level is held as an id and a
 * name, alongside two free address lines, a post code and a default flag.
 */
package com.rm.store.user.model.entity;

import java.io.Serializable;

/**
 * A delivery address, sent whole as JSON.
 */
public class AddressEntity implements Serializable {
    public String id;
    public String fullName;
    public String phoneNumber;
    public String phoneAreaCode;
    public String provinceId;
    public String provinceName;
    public String cityId;
    public String cityName;
    public String countyId;
    public String countyName;
    public String townId;
    public String townName;
    public String address1;
    public String address2;
    public String postCode;
    public boolean isDefault;
}
