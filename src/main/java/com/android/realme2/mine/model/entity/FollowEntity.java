/*
 * Holds one user entry of a follow list and moves it between Android components as a Parcelable.
 * The Parcel constructor must read fields in exactly the order writeToParcel writes them, so any
 * added or reordered field means changing both together. isAuthUser and isCertificationUser both
 * read editorGroupState, which may be null after unparcelling.
 */
package com.android.realme2.mine.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.android.realme2.home.model.entity.EditorGroupEntity;
import com.lanmenix.base.util.StringUtils;

import java.util.List;

public class FollowEntity implements Parcelable {
    public String userId;
    /**
     * These start as empty text but can hold null after unparcelling if null was written.
     */
    public String username = "";
    public String avatar = "";
    public String sex = "";
    public int followStatus;
    public String postCount = "";
    public boolean isNew;
    public String followersCount = "";
    public String followingsCount = "";
    public String grayState = "";
    public List<EditorGroupEntity> editorGroupState;

    public FollowEntity() {
    }

    protected FollowEntity(Parcel in) {
        userId = in.readString();
        username = in.readString();
        avatar = in.readString();
        sex = in.readString();
        followStatus = in.readInt();
        postCount = in.readString();
        isNew = in.readByte() != 0;
        followersCount = in.readString();
        followingsCount = in.readString();
        grayState = in.readString();
        editorGroupState = in.createTypedArrayList(EditorGroupEntity.CREATOR);
    }

    /**
     * Returns true on the first group whose status is set; a null or empty list gives false, so
     * statuses [false, true] return true on the second entry.
     */
    public boolean isAuthUser() {
        if (editorGroupState != null && !editorGroupState.isEmpty()) {
            for (EditorGroupEntity state : editorGroupState) {
                if (state.status) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCertificationUser() {
        if (editorGroupState != null && !editorGroupState.isEmpty()) {
            // Only the first editor group decides the result.
            for (EditorGroupEntity groupEntity : editorGroupState) {
                // Case is ignored, so "l" counts like "L"; a first group of type "X" gives false
                // even when a later group is "L".
                return (StringUtils.equals(groupEntity.type.toUpperCase(), "L")
                        || StringUtils.equals(groupEntity.type.toUpperCase(), "N")
                        || StringUtils.equals(groupEntity.type.toUpperCase(), "M")
                        || StringUtils.equals(groupEntity.type.toUpperCase(), "K"));
            }
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(avatar);
        dest.writeString(sex);
        dest.writeInt(followStatus);
        dest.writeString(postCount);
        // The boolean travels as one byte, 1 or 0, and reads back as true for any nonzero byte.
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeString(followersCount);
        dest.writeString(followingsCount);
        dest.writeString(grayState);
        dest.writeTypedList(editorGroupState);
    }

    public static final Creator<FollowEntity> CREATOR = new Creator<FollowEntity>() {
        @Override
        public FollowEntity createFromParcel(Parcel in) {
            return new FollowEntity(in);
        }

        @Override
        public FollowEntity[] newArray(int size) {
            return new FollowEntity[size];
        }
    };
}
