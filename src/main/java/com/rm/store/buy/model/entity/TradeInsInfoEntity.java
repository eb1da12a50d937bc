/*
 * Carries a quoted old device as a Parcelable, writing its four strings to a Parcel and reading
 * them back.
 */
package com.rm.store.buy.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The old device quoted on the trade-in page; handed back to the product detail screen in the
 * result extra "resource".
 */
public class TradeInsInfoEntity implements Parcelable {
    public String deviceName = "";
    public String imageUrl = "";
    public String quote = "";
    public String quoteUid = "";

    public TradeInsInfoEntity() {
    }

    /**
     * Reads the strings in the order writeToParcel writes them: deviceName, imageUrl, quote,
     * quoteUid. Reordering either side would put values into the wrong fields.
     */
    protected TradeInsInfoEntity(Parcel in) {
        deviceName = in.readString();
        imageUrl = in.readString();
        quote = in.readString();
        quoteUid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(imageUrl);
        dest.writeString(quote);
        dest.writeString(quoteUid);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform uses this to rebuild instances and arrays when the entity is read back from an
     * Intent extra or a Bundle.
     */
    public static final Creator<TradeInsInfoEntity> CREATOR = new Creator<TradeInsInfoEntity>() {
        @Override
        public TradeInsInfoEntity createFromParcel(Parcel in) {
            return new TradeInsInfoEntity(in);
        }

        @Override
        public TradeInsInfoEntity[] newArray(int size) {
            return new TradeInsInfoEntity[size];
        }
    };
}
