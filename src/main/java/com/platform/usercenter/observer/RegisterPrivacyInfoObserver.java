/*
 * Opens ShowRegisterPrivacyInfoActivity for the user's consent and passes the outcome to the
 * fragment's parent FragmentManager. The constructor registers the activity-result launcher.
 * registerForActivityResult throws once the fragment has gone past creation, so the observer must
 * be built in a field initializer, onAttach or onCreate. checkNeedShowRegisterPrivacyInfo stores
 * the NextInfo and launches the activity with statistics extras. When the activity returns, the
 * callback reads the agree flag and copies the stored NextInfo into the result Bundle. NextInfo
 * and StaticInfo are Parcelable value holders made through their Builders.
 */
package com.platform.usercenter.observer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

import com.platform.usercenter.ui.register.ShowRegisterPrivacyInfoActivity;

/**
 * Asks the user to agree to the terms before an account is created or logged in, and hands the
 * answer to the fragment's parent as the fragment result "key_result": key_goto_register (agreed),
 * key_next_process_token and key_from of the NextInfo given.
 */
public class RegisterPrivacyInfoObserver implements LifecycleObserver {
    public static final String KEY_STATIC_PROTOCOL = "static_protocol";
    public static final String CREATE_ACCOUNT_PROTOCOL = "create_account_protocol";
    public static final String KEY_STATIC_PROTOCOL_AGREE_BTN = "static_protocol_agree_btn";
    public static final String KEY_STATIC_PROTOCOL_CANCEL_BTN = "static_protocol_cancel_btn";
    public static final String KEY_STATIC_CREATE_ACCOUNT_PROTOCOL_AGREE_BTN = "create_account_protocol_agree_btn";
    public static final String KEY_STATIC_CREATE_ACCOUNT_PROTOCOL_CANCEL_BTN = "create_account_protocol_cancel_btn";
    /**
     * The four KEY_STATIC_ extras that follow carry StaticInfo's fields and the page type to the
     * consent activity.
     */
    public static final String KEY_STATIC_LOG_TAG = "key_static_log_tag";
    public static final String KEY_STATIC_SCENE = "key_static_scene";
    public static final String KEY_STATIC_PAGE_TYPE = "key_static_page_type";
    public static final String KEY_STATIC_EVENT_ID = "key_static_event_id";
    /**
     * This is the request key of the fragment result; a listener set under this key on the parent
     * FragmentManager receives the Bundle.
     */
    public static final String KEY_RESULT = "key_result";

    private final Fragment mFragment;
    /**
     * Selects the page-type extra: "exp" when true and "cn" otherwise.
     */
    private final boolean mIsExp;
    private final ActivityResultLauncher<Intent> mLauncher;
    /**
     * Set by each check and read when the answer comes back; while it is null, the result Bundle
     * carries only key_goto_register.
     */
    private NextInfo mNextInfo;

    public RegisterPrivacyInfoObserver(Fragment fragment, boolean isExp) {
        mFragment = fragment;
        mIsExp = isExp;
        mLauncher = fragment.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            Intent data = result.getData();
            // The answer counts as agreed only when the activity returns RESULT_OK with data whose
            // KEY_NEXT_ACTION extra is true. RESULT_CANCELED or missing data count as not agreed,
            // and a result is sent in every case.
            boolean agreed = result.getResultCode() == Activity.RESULT_OK && data != null
                    && data.getBooleanExtra(ShowRegisterPrivacyInfoActivity.KEY_NEXT_ACTION, false);
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_goto_register", agreed);
            if (mNextInfo != null) {
                bundle.putString("key_next_process_token", mNextInfo.nextProcess);
                bundle.putString("key_from", mNextInfo.from);
            }
            // If no listener is set yet, the manager keeps the latest Bundle for this key and
            // delivers it when one is set; a newer result replaces an older one.
            mFragment.getParentFragmentManager().setFragmentResult(KEY_RESULT, bundle);
        });
    }

    public void checkNeedShowRegisterPrivacyInfo(NextInfo nextInfo, StaticInfo staticInfo) {
        // The NextInfo is stored before the launch so the callback can pair it with the answer; a
        // second call before the first answer replaces it.
        mNextInfo = nextInfo;
        Bundle statistics = new Bundle();
        // staticInfo must not be null; any null field in it is sent as a null extra.
        statistics.putString(KEY_STATIC_LOG_TAG, staticInfo.logTag);
        statistics.putString(KEY_STATIC_SCENE, staticInfo.scene);
        statistics.putString(KEY_STATIC_EVENT_ID, staticInfo.eventId);
        statistics.putString(KEY_STATIC_PAGE_TYPE, mIsExp ? "exp" : "cn");
        mLauncher.launch(new Intent(mFragment.requireContext(), ShowRegisterPrivacyInfoActivity.class)
                .putExtras(statistics));
    }

    /** What goes on after the answer: the next process token and where the flow came from. */
    public static class NextInfo implements Parcelable {
        final String nextProcess;
        final String from;

        NextInfo(String nextProcess, String from) {
            this.nextProcess = nextProcess;
            this.from = from;
        }

        /**
         * Reads the strings in the order writeToParcel writes them, nextProcess and then from, so
         * the two methods must stay in step.
         */
        protected NextInfo(Parcel in) {
            this(in.readString(), in.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nextProcess);
            dest.writeString(from);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds CREATOR by name to rebuild a NextInfo from a Parcel, for example when one
         * is read from Intent extras or a Bundle.
         */
        public static final Creator<NextInfo> CREATOR = new Creator<NextInfo>() {
            @Override
            public NextInfo createFromParcel(Parcel in) {
                return new NextInfo(in);
            }

            @Override
            public NextInfo[] newArray(int size) {
                return new NextInfo[size];
            }
        };

        /**
         * Any field left unset stays null in the NextInfo that create returns.
         */
        public static class Builder {
            private String nextProcess;
            private String from;

            public Builder nextProcess(String nextProcess) {
                this.nextProcess = nextProcess;
                return this;
            }

            public Builder from(String from) {
                this.from = from;
                return this;
            }

            public NextInfo create() {
                return new NextInfo(nextProcess, from);
            }
        }
    }

    /** The statistics of the consent page: log tag, scene and event. */
    public static class StaticInfo implements Parcelable {
        final String logTag;
        final String scene;
        final String eventId;

        StaticInfo(String logTag, String scene, String eventId) {
            this.logTag = logTag;
            this.scene = scene;
            this.eventId = eventId;
        }

        /**
         * Reads logTag, scene and eventId in the order writeToParcel writes them; adding a field
         * means changing both methods the same way.
         */
        protected StaticInfo(Parcel in) {
            this(in.readString(), in.readString(), in.readString());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(logTag);
            dest.writeString(scene);
            dest.writeString(eventId);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<StaticInfo> CREATOR = new Creator<StaticInfo>() {
            @Override
            public StaticInfo createFromParcel(Parcel in) {
                return new StaticInfo(in);
            }

            @Override
            public StaticInfo[] newArray(int size) {
                return new StaticInfo[size];
            }
        };

        /**
         * Any field left unset stays null in the StaticInfo that create returns, and
         * checkNeedShowRegisterPrivacyInfo then sends it as a null extra.
         */
        public static class Builder {
            private String logTag;
            private String scene;
            private String eventId;

            public Builder logTag(String logTag) {
                this.logTag = logTag;
                return this;
            }

            public Builder scene(String scene) {
                this.scene = scene;
                return this;
            }

            public Builder eventId(String eventId) {
                this.eventId = eventId;
                return this;
            }

            public StaticInfo create() {
                return new StaticInfo(logTag, scene, eventId);
            }
        }
    }
}
