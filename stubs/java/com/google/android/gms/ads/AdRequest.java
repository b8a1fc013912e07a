// Stand-in for the Google Mobile Ads SDK: an ad request; the stand-in serves only blank ads, so every device is a test device.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
