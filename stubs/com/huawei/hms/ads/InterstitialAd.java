// Stand-in for the Huawei interstitial ad, which no registry serves. Show plays a
// finished ad through the listener: opened, impression, closed.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

public class InterstitialAd {
    private String m_adId = "";
    private AdListener m_listener = new AdListener();
    private boolean m_loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        m_adId = adId;
    }

    public void setAdListener(AdListener listener) {
        m_listener = listener;
    }

    public void loadAd(AdParam param) {
        m_loaded = HwAds.load(m_adId, m_listener);
    }

    public boolean isLoaded() {
        return m_loaded;
    }

    public void show(Activity activity) {
        m_listener.onAdOpened();
        m_listener.onAdImpression();
        m_listener.onAdClosed();
    }
}
