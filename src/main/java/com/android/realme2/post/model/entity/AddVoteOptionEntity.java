package com.android.realme2.post.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * One option of a vote: its text, and its image for an image vote.
 */
public class AddVoteOptionEntity implements Parcelable {
    public String text;
    public String image;
    public boolean isImageOption;

    public AddVoteOptionEntity() {
    }

    protected AddVoteOptionEntity(Parcel in) {
        text = in.readString();
        image = in.readString();
        isImageOption = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(image);
        dest.writeByte((byte) (isImageOption ? 1 : 0));
    }

    public static final Creator<AddVoteOptionEntity> CREATOR = new Creator<AddVoteOptionEntity>() {
        @Override
        public AddVoteOptionEntity createFromParcel(Parcel in) {
            return new AddVoteOptionEntity(in);
        }

        @Override
        public AddVoteOptionEntity[] newArray(int size) {
            return new AddVoteOptionEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AddVoteOptionEntity that = (AddVoteOptionEntity) o;
        return isImageOption == that.isImageOption && TextUtils.equals(text, that.text)
                && TextUtils.equals(image, that.image);
    }

    @Override
    public int hashCode() {
        return (text == null ? 0 : text.hashCode()) * 31 + (image == null ? 0 : image.hashCode());
    }

    @NonNull
    @Override
    public String toString() {
        return "AddVoteOptionEntity{text='" + text + "', image='" + image + "', isImageOption=" + isImageOption + '}';
    }
}
