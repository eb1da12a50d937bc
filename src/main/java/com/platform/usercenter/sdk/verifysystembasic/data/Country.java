package com.platform.usercenter.sdk.verifysystembasic.data;

import android.os.Parcel;
import android.os.Parcelable;

/** A country as a verification page gets it: name, country code (language) and calling code. */
public class Country implements Parcelable {
    public String name;
    public String language;
    public String mobilePrefix;

    public Country(String name, String language, String mobilePrefix) {
        this.name = name;
        this.language = language;
        this.mobilePrefix = mobilePrefix;
    }

    protected Country(Parcel in) {
        this(in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(language);
        dest.writeString(mobilePrefix);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
