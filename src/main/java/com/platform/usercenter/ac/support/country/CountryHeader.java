/*
 * One Parcelable row type serves both section headers and countries, with value equality over all
 * five fields. Gson fills the country fields by name through the public no-argument constructor,
 * while header() builds header rows inside the package. The parcel layout holds isHeader as one
 * byte, then the four strings in a fixed order.
 */
package com.platform.usercenter.ac.support.country;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * One row of the country list: a section header (isHeader, header) or a country with its name,
 * calling code (mobilePrefix, e.g. "+86") and country code (language, e.g. "CN").
 */
public class CountryHeader implements Parcelable {
    public boolean isHeader;
    public String header;
    public String name;
    public String mobilePrefix;
    public String language;

    public CountryHeader() {
    }

    /**
     * The name, prefix and code of a header row stay null.
     */
    static CountryHeader header(String header) {
        CountryHeader row = new CountryHeader();
        row.isHeader = true;
        row.header = header;
        return row;
    }

    /**
     * The read order must match writeToParcel exactly; changing one without the other shifts every
     * string into the wrong field.
     */
    protected CountryHeader(Parcel in) {
        isHeader = in.readByte() != 0;
        header = in.readString();
        name = in.readString();
        mobilePrefix = in.readString();
        language = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isHeader ? 1 : 0));
        dest.writeString(header);
        dest.writeString(name);
        dest.writeString(mobilePrefix);
        dest.writeString(language);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild rows and arrays from a parcel.
     */
    public static final Creator<CountryHeader> CREATOR = new Creator<CountryHeader>() {
        @Override
        public CountryHeader createFromParcel(Parcel in) {
            return new CountryHeader(in);
        }

        @Override
        public CountryHeader[] newArray(int size) {
            return new CountryHeader[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CountryHeader)) {
            return false;
        }
        CountryHeader that = (CountryHeader) o;
        // Two header rows with the same key are equal, and a favourite row equals its copy in the
        // letter section, because only field values are compared.
        return isHeader == that.isHeader && Objects.equals(header, that.header) && Objects.equals(name, that.name)
                && Objects.equals(mobilePrefix, that.mobilePrefix) && Objects.equals(language, that.language);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal rows hash alike in sets and map keys.
        return Objects.hash(isHeader, header, name, mobilePrefix, language);
    }

    @Override
    public String toString() {
        // A header row prints only its key; a country row prints its name, prefix and code.
        return isHeader ? "CountryHeader{header=" + header + "}"
                : "CountryHeader{name=" + name + ", mobilePrefix=" + mobilePrefix + ", language=" + language + "}";
    }
}
