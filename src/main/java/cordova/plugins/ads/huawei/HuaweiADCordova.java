/*
 * Adapts the Huawei HMS Ads SDK to the shared ad plugin base by supplying wrappers for banner,
 * rewarded video, interstitial and splash ads, with no native format. Each wrapper builds its SDK
 * object in Load (or in Show for splash) and turns SDK listener callbacks into calls on the
 * inherited callback: load success or failure, show, click and close. Dispose releases the SDK
 * object. The plugin field mCurrentSplash holds the one splash being displayed: HuaweiSplash sets
 * it, rejects a second Show while it is set and clears it in Dispose, and the plugin also disposes
 * it when the app resumes. Every failure reports code -3 with a message that carries the SDK error
 * code.
 */
package cordova.plugins.ads.huawei;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

import cordova.plugins.ads.ADPluginBase;

/**
 * Each create* override below hands the base class one wrapper per ad format, and the base class
 * supplies the callback, placement ID and plugin reference that the wrappers use.
 */
public class HuaweiADCordova extends ADPluginBase {
    /**
     * Shared by every HuaweiSplash through its plugin reference, and null when no splash is
     * attached to a container.
     */
    protected HuaweiSplash mCurrentSplash = null;

    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
        setRewardedVideoAllowMultiplePreload();
        // Success is reported as soon as HwAds.init returns, without waiting for any SDK callback.
        HwAds.init(this.cordova.getContext());
        OnInitSuccess();
    }

    @Override
    protected BannerADBase createBanner() {
        return new HuaweiBanner();
    }

    @Override
    protected RewardedVideoADBase createVideo() {
        return new HuaweiRewardedVideo();
    }

    @Override
    protected InterstitialADBase createInterstitial() {
        return new HuaweiInterstitial();
    }

    @Override
    protected NativeADBase createNative() {
        // This adapter provides no native ads, so the base class receives null for that format.
        return null;
    }

    @Override
    protected SplashADBase createSplash() {
        return new HuaweiSplash();
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
        // dispose the current splash when the app is resumed
        if (mCurrentSplash != null) {
            mCurrentSplash.Dispose();
            mCurrentSplash = null;
        }
    }

    @Override
    protected int getBannerADType() {
        return 2;
    }

    @Override
    protected String getPluginName() {
        return "huawei";
    }

    /**
     * Load creates a new RewardAd for the current placement ID on every call, and Show and Dispose
     * act on the most recent one.
     */
    static class HuaweiRewardedVideo extends ADPluginBase.RewardedVideoADBase {
        private RewardAd mRewardedAD = null;

        @Override
        protected void Load() {
            RewardAdLoadListener listener = new RewardAdLoadListener() {
                @Override
                public void onRewardedLoaded() {
                    super.onRewardedLoaded();
                    mCallback.onLoadSuccess();
                }

                @Override
                public void onRewardAdFailedToLoad(int errorCode) {
                    super.onRewardAdFailedToLoad(errorCode);
                    // Load failures use the same -3 code as every other wrapper, and the SDK's own
                    // code is kept only inside the message text.
                    mCallback.onLoadFailed(-3, "onRewardAdFailedToLoad:" + errorCode);
                }
            };

            mRewardedAD = new RewardAd(cordova.getContext(), mPlacementID);
            AdParam param = new AdParam.Builder().build();
            mRewardedAD.loadAd(param, listener);
        }

        @Override
        protected void Show() {
            // mRewardedAD is assigned only in Load, and this check rejects a show while that load
            // is still in flight.
            if (!mRewardedAD.isLoaded()) {
                mCallback.onShowFailed(-3, "invoke show before loaded");
                return;
            }

            RewardAdStatusListener listener = new RewardAdStatusListener() {
                // Each Show builds a new listener, so the reward flag starts false on every
                // display. If the user closes early, no onRewarded arrives and onClose receives
                // false.
                boolean mRewarded = false;

                @Override
                public void onRewardAdClosed() {
                    super.onRewardAdClosed();
                    mCallback.onClose(mRewarded);
                }

                @Override
                public void onRewardAdFailedToShow(int errorCode) {
                    super.onRewardAdFailedToShow(errorCode);
                    mCallback.onShowFailed(-3, "onRewardAdFailedToShow:" + errorCode);
                }

                @Override
                public void onRewardAdOpened() {
                    super.onRewardAdOpened();
                    mCallback.onShow();
                }

                @Override
                public void onRewarded(Reward reward) {
                    super.onRewarded(reward);
                    // The flag is only recorded here and reported later at close, so the caller
                    // gets one close event that says whether the reward was earned.
                    mRewarded = true;
                }
            };
            // The SDK shows the ad over the Cordova Activity, not the plain context used to build
            // it.
            mRewardedAD.show(cordova.getActivity(), listener);
        }

        @Override
        protected void Dispose() {
            if (mRewardedAD != null) {
                mRewardedAD.destroy();
                mRewardedAD = null;
            }
        }
    }

    /**
     * The banner view is handed to the base class through getBannerView, and Show is empty because
     * display is reported by the impression callback.
     */
    static class HuaweiBanner extends ADPluginBase.BannerADBase {
        private BannerView mBannerView = null;

        @Override
        protected void Load() {
            AdListener listener = new AdListener() {
                @Override
                public void onAdFailed(int errorCode) {
                    super.onAdFailed(errorCode);
                    mCallback.onLoadFailed(-3, "onAdFailed:" + errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mCallback.onLoadSuccess();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    mCallback.onClose();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    mCallback.onClick();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    // A banner counts as shown when the SDK reports an impression, not when it
                    // finishes loading.
                    mCallback.onShow();
                }
            };

            mBannerView = new BannerView(cordova.getContext());
            mBannerView.setAdId(mPlacementID);
            // The banner size is fixed at 360x57 and does not follow the screen width.
            mBannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_360_57);

            AdParam param = new AdParam.Builder().build();
            mBannerView.setAdListener(listener);
            mBannerView.loadAd(param);
        }

        @Override
        protected View getBannerView() {
            return mBannerView;
        }

        @Override
        protected void Show() {
        }

        @Override
        protected boolean hasOnShowEvent() {
            // Returns false for banners, while the impression listener above calls onShow on its
            // own.
            return false;
        }

        @Override
        protected void Dispose() {
            if (mBannerView != null) {
                mBannerView.destroy();
                mBannerView = null;
            }
        }
    }

    /**
     * A new InterstitialAd is built on each Load, and Show only displays it once the SDK reports
     * it loaded.
     */
    static class HuaweiInterstitial extends ADPluginBase.InterstitialADBase {
        private InterstitialAd ad;

        @Override
        protected void Load() {
            ad = new InterstitialAd(cordova.getContext());
            ad.setAdId(mPlacementID);
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    mCallback.onClose();
                }

                @Override
                public void onAdFailed(int errorCode) {
                    super.onAdFailed(errorCode);
                    mCallback.onLoadFailed(-3, "failed to load ad error code:" + errorCode);
                }

                // Leave and open events are passed to the SDK's base listener only, and display is
                // reported at impression instead.
                @Override
                public void onAdLeave() {
                    super.onAdLeave();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mCallback.onLoadSuccess();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    mCallback.onClick();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                    mCallback.onShow();
                }
            });
            AdParam param = new AdParam.Builder().build();
            ad.loadAd(param);
        }

        @Override
        protected void Show() {
            // A show requested before loading finishes fails at once with "ad not ready" instead
            // of being deferred.
            if (ad.isLoaded()) {
                ad.show(cordova.getActivity());
            } else {
                mCallback.onShowFailed(-3, "ad not ready");
            }
        }

        @Override
        protected void Dispose() {
        }
    }

    /**
     * The splash is loaded and displayed in one step inside the container that Show receives, so
     * no separate Load is used.
     */
    static class HuaweiSplash extends ADPluginBase.SplashADBase {
        SplashView splashView = null;
        ViewGroup container = null;

        @Override
        protected void Show(ViewGroup container) {
            // Only one splash may be active across the plugin. A second request fails as a load
            // failure and does not touch the first splash.
            if (((HuaweiADCordova)plugin).mCurrentSplash != null) {
                mCallback.onLoadFailed(-3, "huawei splash ad load failed. an splash is currently showing");
                return;
            }
            ((HuaweiADCordova)plugin).mCurrentSplash = this;
            // The container is kept so that Dispose can remove the splash view from it later.
            this.container = container;

            // Create view class object for splash ad display
            splashView = new SplashView(cordova.getContext());

            // Set the application language and country code.
            AdParam adParam = new AdParam.Builder().setAppLang("CN").setAppCountry("CN").build();

            // Set the audio focus preemption type.
            splashView.setAudioFocusType(1);
            // Obtain an ad.
            container.addView(splashView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Portrait orientation is requested. The load listener also receives the dismissal,
            // which is mapped to close.
            splashView.load(mPlacementID, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, new SplashView.SplashAdLoadListener() {
                @Override public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    mCallback.onLoadFailed(-3, "huawei splash ad load failed. errcode:" + errorCode);
                }

                @Override public void onAdLoaded() {
                    super.onAdLoaded();
                    mCallback.onLoadSuccess();
                }

                @Override
                public void onAdDismissed() {
                    super.onAdDismissed();
                    mCallback.onClose();
                }
            });
            // Show and click events come from a separate display listener attached after load
            // starts.
            splashView.setAdDisplayListener(new SplashAdDisplayListener() {
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                    mCallback.onShow();
                }

                @Override
                public void onAdClick() {
                    super.onAdClick();
                    mCallback.onClick();
                }
            });
        }

        @Override
        protected void Dispose() {
            // The view is detached from the container before it is destroyed, and both fields must
            // be set, so Dispose on a splash that was never shown skips this step.
            if (container != null && splashView != null) {
                container.removeView(splashView);
                splashView.destroyView();
                splashView = null;
            }

            // The slot is cleared only by the instance that holds it. A splash rejected by the
            // guard in Show never registered, so disposing it leaves the active splash alone.
            if (this == ((HuaweiADCordova)plugin).mCurrentSplash) {
                ((HuaweiADCordova)plugin).mCurrentSplash = null;
            }
        }
    }
}
