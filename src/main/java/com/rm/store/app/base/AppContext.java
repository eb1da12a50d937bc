/*
 * Holds the signed-in user's session in one shared instance. saveUserInfo writes all eight session
 * fields at once, and logout overwrites them with empty strings and zeros and drops the cached
 * UserEntity. isLogin looks only at the token. The coin balance, the cached user entity and the
 * new-version flag are set on their own, apart from a sign-in. The notification state is not
 * stored; it is read from the system on each call.
 */
package com.rm.store.app.base;

import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.lanmenix.base.util.AppContextHolder;
import com.lanmenix.store.user.model.entity.UserEntity;

/**
 * The store's user session. Nobody is signed in until a sign-in (or a test) saves a user with
 * {@link #saveUserInfo}.
 */
public class AppContext {
    /**
     * Created eagerly when the class loads; getInstance and get both return this same object.
     */
    private static final AppContext INSTANCE = new AppContext();

    /**
     * Starts as an empty string, like the other text fields, so the getters return empty strings
     * rather than null before the first saveUserInfo.
     */
    private String userId = "";
    private String token = "";
    private int availableIntegral;
    private String uniqueNo = "";
    private String userName = "";
    private String userIdEncrypt = "";
    private String userNameEncrypt = "";
    /**
     * Stored in milliseconds, as passed to saveUserInfo, and reset to 0 by logout.
     */
    private long encryptExpireTime;
    private UserEntity userEntity;
    private boolean hasNewVersion;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static AppContext get() {
        return INSTANCE;
    }

    public void saveUserInfo(String userId, String token, int availableIntegral, String uniqueNo, String userName,
                             String userIdEncrypt, String userNameEncrypt, long encryptExpireTimeMillis) {
        this.userId = userId;
        this.token = token;
        this.availableIntegral = availableIntegral;
        this.uniqueNo = uniqueNo;
        this.userName = userName;
        this.userIdEncrypt = userIdEncrypt;
        this.userNameEncrypt = userNameEncrypt;
        this.encryptExpireTime = encryptExpireTimeMillis;
    }

    public void logout() {
        saveUserInfo("", "", 0, "", "", "", "", 0);
        userEntity = null;
    }

    /**
     * The token alone decides the sign-in state: a null or empty token means signed out, even if
     * userId still holds a value.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserIdEncrypt() {
        return userIdEncrypt;
    }

    public String getUserNameEncrypt() {
        return userNameEncrypt;
    }

    public long getEncryptExpireTime() {
        return encryptExpireTime;
    }

    /**
     * Returns availableIntegral, which both saveUserInfo and setAvailableIntegral write.
     */
    public int getCoinBalance() {
        return availableIntegral;
    }

    public void setAvailableIntegral(int availableIntegral) {
        this.availableIntegral = availableIntegral;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserEntity userEntity) {
        this.userEntity = userEntity;
    }

    public boolean hasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled();
    }
}
