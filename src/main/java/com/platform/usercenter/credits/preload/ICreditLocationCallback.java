package com.platform.usercenter.credits.preload;

/** Where the user is, for the preloads that ask for it; null when unknown. */
public interface ICreditLocationCallback {
    CreditLocation getCreditLocation();

    class CreditLocation {
        public String longitude;
        public String latitude;
    }
}
