/*
 * Describes a vote being added to a post and moves it between components as a Parcelable. The
 * Parcel constructor, readFromParcel and writeToParcel must keep the same field order: int endAt,
 * typed option list, a byte for multiple, title, then int type. equals and hashCode use the same
 * five fields, so two drafts with equal content also match in hash-based collections.
 */
package com.android.realme2.post.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Objects;

public class AddVoteEntity implements Parcelable {
    @SerializedName("endAt")
    public int endAt;
    public List<AddVoteOptionEntity> items;
    public boolean multiple;
    public String title;
    public int type;

    protected AddVoteEntity(Parcel in) {
        endAt = in.readInt();
        items = in.createTypedArrayList(AddVoteOptionEntity.CREATOR);
        multiple = in.readByte() != 0;
        title = in.readString();
        type = in.readInt();
    }

    public AddVoteEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(endAt);
        dest.writeTypedList(items);
        dest.writeByte((byte) (multiple ? 1 : 0));
        dest.writeString(title);
        dest.writeInt(type);
    }

    public static final Creator<AddVoteEntity> CREATOR = new Creator<AddVoteEntity>() {
        @Override
        public AddVoteEntity createFromParcel(Parcel in) {
            return new AddVoteEntity(in);
        }

        @Override
        public AddVoteEntity[] newArray(int size) {
            return new AddVoteEntity[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        // An exact class match means a subclass instance never equals a plain AddVoteEntity, and a
        // null argument returns false.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AddVoteEntity that = (AddVoteEntity) o;
        // TextUtils.equals counts two null titles as equal, and Objects.equals likewise lets two
        // null item lists match.
        return this.endAt == that.endAt
                && this.multiple == that.multiple
                && Objects.equals(this.items, that.items)
                && this.type == that.type && TextUtils.equals(this.title, that.title);
    }

    @Override
    public int hashCode() {
        return Objects.hash(endAt, multiple, items, type, title);
    }

    /**
     * Refills an existing instance in place instead of creating a new one, reading in the same
     * order as the Parcel constructor.
     */
    public void readFromParcel(Parcel dest) {
        endAt = dest.readInt();
        items = dest.createTypedArrayList(AddVoteOptionEntity.CREATOR);
        multiple = dest.readByte() != 0;
        title = dest.readString();
        type = dest.readInt();
    }

    @NonNull
    @Override
    public String toString() {
        return "AddVoteEntity{"
                + "endAt=" + endAt
                + ", items=" + items
                + ", multiple=" + multiple
                + ", title='" + title + '\''
                + ", type=" + type
                + '}';
    }
}
