package com.android.realme2.home.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An editor group a user belongs to: its type and whether it is in force.
 */
public class EditorGroupEntity implements Parcelable {
    public boolean status;
    public String type = "";

    public EditorGroupEntity() {
    }

    protected EditorGroupEntity(Parcel in) {
        status = in.readByte() != 0;
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeString(type);
    }

    public static final Creator<EditorGroupEntity> CREATOR = new Creator<EditorGroupEntity>() {
        @Override
        public EditorGroupEntity createFromParcel(Parcel in) {
            return new EditorGroupEntity(in);
        }

        @Override
        public EditorGroupEntity[] newArray(int size) {
            return new EditorGroupEntity[size];
        }
    };
}
