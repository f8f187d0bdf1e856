// Stand-in for the Huawei rewarded ad, which no registry serves. Show plays a finished
// ad through the listener: opened, rewarded, closed.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;

public class RewardAd {
    private final String m_adId;
    private boolean m_loaded = false;

    public RewardAd(Context context, String adId) {
        m_adId = adId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        m_loaded = m_adId != null && !m_adId.isEmpty();
        if (m_loaded) {
            listener.onRewardedLoaded();
        } else {
            listener.onRewardAdFailedToLoad(HwAds.ERROR_CODE_INVALID_REQUEST);
        }
    }

    public boolean isLoaded() {
        return m_loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        listener.onRewardAdOpened();
        listener.onRewarded(new Reward());
        listener.onRewardAdClosed();
    }

    public void destroy() {
        m_loaded = false;
    }
}
