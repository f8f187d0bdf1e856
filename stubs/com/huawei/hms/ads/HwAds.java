// Stand-in for the Huawei ads SDK, which no registry serves. Its ads load for any
// non-empty ad id and fail with ERROR_CODE_INVALID_REQUEST for an empty one.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static void init(Context context) {
    }

    public static boolean load(String adId, AdListener listener) {
        boolean loaded = adId != null && !adId.isEmpty();
        if (loaded) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailed(ERROR_CODE_INVALID_REQUEST);
        }
        return loaded;
    }
}
