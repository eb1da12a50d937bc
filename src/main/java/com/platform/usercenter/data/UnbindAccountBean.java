/*
 * Carries eight account fields between screens through a Parcel. writeToParcel writes them in a
 * fixed order and the Parcel constructor reads them back in that same order, so adding or moving a
 * field means changing both together. CREATOR is what Android uses to rebuild instances and
 * arrays. All fields are public, and only five of them have getters.
 */
package com.platform.usercenter.data;

import android.os.Parcel;
import android.os.Parcelable;

/** The account a phone number is already registered to. */
public class UnbindAccountBean implements Parcelable {
    public String userName;
    public long registerTime;
    public String countryCallingCode;
    public String processToken;
    public String avatar;
    public String accountName;
    public String redirectUrl;
    public String mobile;

    public UnbindAccountBean() {
    }

    /**
     * Reads must mirror writeToParcel exactly, with the long in second place; a mismatch shifts
     * every later value.
     */
    protected UnbindAccountBean(Parcel in) {
        userName = in.readString();
        registerTime = in.readLong();
        countryCallingCode = in.readString();
        processToken = in.readString();
        avatar = in.readString();
        accountName = in.readString();
        redirectUrl = in.readString();
        mobile = in.readString();
    }

    public static final Creator<UnbindAccountBean> CREATOR = new Creator<UnbindAccountBean>() {
        @Override
        public UnbindAccountBean createFromParcel(Parcel in) {
            return new UnbindAccountBean(in);
        }

        @Override
        public UnbindAccountBean[] newArray(int size) {
            // Returns an array of nulls of the given size for the Parcelable framework.
            return new UnbindAccountBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeLong(registerTime);
        dest.writeString(countryCallingCode);
        dest.writeString(processToken);
        dest.writeString(avatar);
        dest.writeString(accountName);
        dest.writeString(redirectUrl);
        dest.writeString(mobile);
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    public String getUserName() {
        return userName;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
