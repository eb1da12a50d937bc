/*
 * Carries an order's delivery address as flat fields. It formats the address as one display line
 * and copies it into an AddressEntity.
 */
package com.rm.store.buy.model.entity;

import android.text.TextUtils;

import com.rm.store.user.model.entity.AddressEntity;

/**
 * The delivery address of an order.
 */
public class DeliveryEntity {
    public String fullName;
    public String phone;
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

    /**
     * The address as one line: street, then town, county, city and province.
     */
    public String getAddress() {
        // Joins the non-empty parts with a comma and a space and skips null or empty ones;
        // postCode is added after the province. Example: address1 "12 Main St", an empty address2,
        // cityName "Pune" and all else null give "12 Main St, Pune".
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{address1, address2, townName, countyName, cityName, provinceName, postCode}) {
            if (!TextUtils.isEmpty(part)) {
                // A separator goes in only before the second and later parts, so the line never
                // starts or ends with one.
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * Copies each field into a new AddressEntity; note that phone maps to phoneNumber.
     */
    public AddressEntity getAddressEntity() {
        AddressEntity entity = new AddressEntity();
        entity.fullName = fullName;
        entity.phoneNumber = phone;
        entity.phoneAreaCode = phoneAreaCode;
        entity.provinceId = provinceId;
        entity.provinceName = provinceName;
        entity.cityId = cityId;
        entity.cityName = cityName;
        entity.countyId = countyId;
        entity.countyName = countyName;
        entity.townId = townId;
        entity.townName = townName;
        entity.address1 = address1;
        entity.address2 = address2;
        entity.postCode = postCode;
        return entity;
    }
}
