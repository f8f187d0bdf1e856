// Stand-in for the Huawei splash ad's display listener, which no registry serves. A class, since
// the project calls super.
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {
    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
