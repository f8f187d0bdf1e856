// Stand-in for the Huawei rewarded ad's load listener, which no registry serves. A class, since the
// project calls super.
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {
    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
