// Stand-in for the Huawei splash ad, which no registry serves: a plain coloured view.
// Once loaded it shows on the main looper, then is dismissed DISPLAY_MILLIS later.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

public class SplashView extends View {
    public static final long DISPLAY_MILLIS = 3000;

    private final Handler m_handler = new Handler(Looper.getMainLooper());
    private SplashAdDisplayListener m_displayListener = new SplashAdDisplayListener();

    public SplashView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0, 121, 107));
    }

    public void setAudioFocusType(int audioFocusType) {
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        m_displayListener = listener;
    }

    public void load(String adId, int orientation, AdParam param, SplashAdLoadListener listener) {
        if (adId == null || adId.isEmpty()) {
            listener.onAdFailedToLoad(HwAds.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        listener.onAdLoaded();
        // Posted, so that a display listener set after load still hears of the show.
        m_handler.post(() -> m_displayListener.onAdShowed());
        m_handler.postDelayed(listener::onAdDismissed, DISPLAY_MILLIS);
    }

    public void destroyView() {
        m_handler.removeCallbacksAndMessages(null);
    }

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
