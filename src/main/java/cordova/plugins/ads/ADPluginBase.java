/*
 * Subclasses supply ad objects through the create factories and call OnInitSuccess once their SDK
 * is ready; every JS call then flows through execute. A load makes an ad, attaches it, stores it
 * in m_ads and loads it on the UI thread, disposing any ad it replaces under the same key. Show
 * and hide find the ad by that same key. Splash ads are never stored: each show makes a fresh one.
 * ADCallback is an inner class, so an ad's events reach the shared listener, and a closed ad can
 * remove itself from m_ads.
 */
package cordova.plugins.ads;

import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base Cordova plugin for an ad SDK, the ad twin of ChannelSDKBase. Calls made before the SDK
 * reports init are queued and replayed in order. JS loads, shows and hides ads by [adType,
 * placementId]; each ad's callback answers the pending call and raises a JS event.
 */
public abstract class ADPluginBase extends CordovaPlugin {
    /**
     * Set by setEventListener and reused for every event. Until it is set, raiseJSEvent drops
     * events silently.
     */
    private CallbackContext m_eventCallbackContext = null;

    // Calls made before init; null once init has succeeded.
    private Queue<Runnable> mExecQueue = new ArrayDeque<>();

    /**
     * This flag is read each time a key is derived. If it is turned on after a video was loaded
     * under "video", a show of ["video","p1"] looks up "video:p1" and answers "not loaded".
     */
    private boolean m_rewardedVideoAllowMultiplePreload = false;
    // Loaded ads by key: see execute.
    private final Map<String, LoadableADBase> m_ads = new HashMap<>();

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // This check comes before the queue check, so the listener registers even before init and
        // hears events from replayed calls.
        if (action.equals("setEventListener")) {
            m_eventCallbackContext = callbackContext;
            return true;
        }

        if (mExecQueue != null) {
            // The replayed runnable calls execute again once mExecQueue is null, so it takes the
            // normal path. The JS call gets no answer until then.
            mExecQueue.add(() -> {
                try {
                    execute(action, args, callbackContext);
                } catch (JSONException e) {
                    callbackContext.error(e.getMessage());
                }
            });
            return true;
        }

        // optString gives "" for a missing argument. A load without an adType therefore fails as
        // unknown, and a show or hide looks up the key "".
        final String adType = args.optString(0);
        final String placementId = args.optString(1);
        // Rewarded videos may be kept one per placement; any other ad, one per type.
        final String key = m_rewardedVideoAllowMultiplePreload && adType.equals("video") ? "video:" + placementId : adType;
        Log.i("ADPlugin." + getPluginName(), action + " " + adType + " " + placementId);

        switch (action) {
            case "load":
                LoadAD(adType, placementId, key, callbackContext);
                break;

            case "show":
                if (adType.equals("splash")) {
                    ShowSplash(placementId, callbackContext);
                } else {
                    ShowAD(m_ads.get(key), adType, callbackContext);
                }
                break;

            case "hide":
                // The ad leaves the map at once, so a later show answers "not loaded". Success is
                // sent without waiting for the UI-thread dispose.
                final ADBase ad = m_ads.remove(key);
                if (ad == null) {
                    callbackContext.error("ad [" + adType + "] is not loaded");
                    break;
                }
                cordova.getActivity().runOnUiThread(() -> DisposeAD(ad));
                callbackContext.success();
                break;

            default:
                callbackContext.error("action [" + action + "] not supported");
                return false;
        }

        return true;
    }

    protected void setRewardedVideoAllowMultiplePreload() {
        m_rewardedVideoAllowMultiplePreload = true;
    }

    /**
     * Repeat calls do nothing. The first call replays the queue, on a later turn of the looper so
     * that the init calling this has returned first.
     */
    protected final void OnInitSuccess() {
        final Queue<Runnable> queue = mExecQueue;
        // Setting the field to null before the replay means replayed calls run directly and are
        // not queued again. Later calls to this method find null and do nothing.
        mExecQueue = null;
        if (queue != null) {
            // The no-argument Handler binds to the calling thread's looper, so this must be called
            // on a thread that has one.
            new Handler().post(() -> queue.forEach(Runnable::run));
        }
    }

    private void LoadAD(String adType, String placementId, String key, CallbackContext callbackContext) {
        final LoadableADBase ad;
        // Only these four types can be loaded. A splash goes through ShowSplash instead and is
        // never stored.
        switch (adType) {
            case "banner":
                ad = createBanner();
                break;
            case "video":
                ad = createVideo();
                break;
            case "interstitial":
                ad = createInterstitial();
                break;
            case "native":
                ad = createNative();
                break;
            default:
                callbackContext.error("unknown adType [" + adType + "]");
                return;
        }

        // A factory returns null when this SDK lacks that ad type.
        if (ad == null) {
            callbackContext.error("adType [" + adType + "] not supported by " + getPluginName());
            return;
        }

        ad.Attach(this, adType, placementId);
        // The load context is stored before Load runs, so onLoadSuccess or onLoadFailed can answer
        // it even if the SDK reports synchronously.
        ad.mCallback.m_loadContext = callbackContext;
        // The ad that this one replaces is disposed.
        final LoadableADBase previous = m_ads.put(key, ad);
        cordova.getActivity().runOnUiThread(() -> {
            if (previous != null) {
                DisposeAD(previous);
            }
            ad.Load();
        });
    }

    private void ShowAD(LoadableADBase ad, String adType, CallbackContext callbackContext) {
        if (ad == null) {
            callbackContext.error("ad [" + adType + "] is not loaded");
            return;
        }

        // A banner without its own show event is answered as soon as it is shown.
        final boolean answerNow = ad instanceof BannerADBase && !((BannerADBase) ad).hasOnShowEvent();
        if (!answerNow) {
            ad.mCallback.m_showContext = callbackContext;
        }

        cordova.getActivity().runOnUiThread(() -> {
            // Type 2: the banner is a view that the base puts on screen.
            if (ad instanceof BannerADBase && getBannerADType() == 2) {
                View view = ((BannerADBase) ad).getBannerView();
                // The getParent check keeps a repeated show from adding the view twice. addView
                // throws for a child that already has a parent.
                if (view != null && view.getParent() == null) {
                    getContentView().addView(view, new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
                }
            }
            ad.Show();
            if (answerNow) {
                callbackContext.success();
            }
        });
    }

    private void ShowSplash(String placementId, CallbackContext callbackContext) {
        final SplashADBase splash = createSplash();
        if (splash == null) {
            callbackContext.error("adType [splash] not supported by " + getPluginName());
            return;
        }

        splash.Attach(this, "splash", placementId);
        // Nothing stores the splash, so hide cannot reach it. Its show call is answered by onShow
        // or by a load failure.
        splash.mCallback.m_showContext = callbackContext;
        cordova.getActivity().runOnUiThread(() -> splash.Show(getContentView()));
    }

    private ViewGroup getContentView() {
        return cordova.getActivity().findViewById(android.R.id.content);
    }

    /**
     * A banner's view leaves the screen before the SDK disposes it.
     */
    private void DisposeAD(ADBase ad) {
        if (ad instanceof BannerADBase) {
            View view = ((BannerADBase) ad).getBannerView();
            // The view is removed from whatever parent holds it, not only the content view.
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
        ad.Dispose();
    }

    private void raiseJSEvent(String eventName, Map<String, String> data) {
        if (m_eventCallbackContext == null) {
            return;
        }

        // The message has two parts: the event name, then the data as a JSON object.
        // setKeepCallback keeps the JS listener alive for later events.
        ArrayList<PluginResult> resultBundle = new ArrayList<>(2);
        resultBundle.add(new PluginResult(PluginResult.Status.OK, eventName));
        resultBundle.add(new PluginResult(PluginResult.Status.OK, new JSONObject(data)));
        PluginResult result = new PluginResult(PluginResult.Status.OK, resultBundle);
        result.setKeepCallback(true);
        m_eventCallbackContext.sendPluginResult(result);
    }

    /**
     * A return of 2 makes ShowAD add the banner view at the bottom centre of the content view.
     */
    abstract protected int getBannerADType();
    abstract protected String getPluginName();

    abstract protected BannerADBase createBanner();
    abstract protected RewardedVideoADBase createVideo();
    abstract protected InterstitialADBase createInterstitial();
    abstract protected NativeADBase createNative();
    abstract protected SplashADBase createSplash();

    /**
     * What every ad is given by the plugin that made it.
     */
    public static abstract class ADBase {
        protected CordovaInterface cordova;
        protected ADPluginBase plugin;
        protected String mPlacementID;
        protected ADCallback mCallback;

        /**
         * Attach must run before Load or Show, because it sets cordova, plugin and mCallback. Each
         * Attach makes a new ADCallback, so any context held by an earlier one is dropped.
         */
        void Attach(ADPluginBase plugin, String adType, String placementId) {
            this.cordova = plugin.cordova;
            this.plugin = plugin;
            this.mPlacementID = placementId;
            this.mCallback = plugin.new ADCallback(this, adType);
        }

        protected abstract void Dispose();
    }

    public static abstract class LoadableADBase extends ADBase {
        protected abstract void Load();
        protected abstract void Show();
    }

    public static abstract class RewardedVideoADBase extends LoadableADBase {
    }

    public static abstract class BannerADBase extends LoadableADBase {
        protected abstract View getBannerView();
        protected abstract boolean hasOnShowEvent();
    }

    public static abstract class InterstitialADBase extends LoadableADBase {
    }

    public static abstract class NativeADBase extends LoadableADBase {
    }

    public static abstract class SplashADBase extends ADBase {
        protected abstract void Show(ViewGroup container);
    }

    /**
     * An ad's callback. Each call raises the JS event named after it and answers the call that
     * waits for it: load on onLoadSuccess, show on onShow, either on a failure.
     */
    public class ADCallback {
        private final ADBase m_ad;
        private final String m_adType;
        /**
         * These are package-private so that the plugin can store the pending load and show calls.
         */
        CallbackContext m_loadContext = null;
        CallbackContext m_showContext = null;

        ADCallback(ADBase ad, String adType) {
            m_ad = ad;
            m_adType = adType;
        }

        public void onLoadSuccess() {
            Raise("onLoadSuccess", null);
            // Answer returns null, so a context is answered at most once. A second onLoadSuccess
            // raises the event but answers nothing.
            m_loadContext = Answer(m_loadContext, null);
        }

        public void onLoadFailed(int errCode, String errMessage) {
            // A splash shows as it loads, so its show call is the one that waits.
            Map<String, String> error = RaiseError("onLoadFailed", errCode, errMessage);
            m_loadContext = Answer(m_loadContext, error);
            // Both pending calls get the same map, for example
            // {"adType":"splash","placementId":"p1","errCode":"1","errMessage":"..."}.
            m_showContext = Answer(m_showContext, error);
            if (m_ad instanceof SplashADBase) {
                m_ad.Dispose();
            }
        }

        public void onShow() {
            Raise("onShow", null);
            m_showContext = Answer(m_showContext, null);
        }

        public void onShowFailed(int errCode, String errMessage) {
            m_showContext = Answer(m_showContext, RaiseError("onShowFailed", errCode, errMessage));
        }

        public void onClick() {
            Raise("onClick", null);
        }

        public void onClose() {
            onClose(null);
        }

        public void onClose(boolean rewarded) {
            // The flag is sent as the string "true" or "false", not as a JSON boolean.
            onClose(Collections.singletonMap("rewarded", Boolean.toString(rewarded)));
        }

        private void onClose(Map<String, String> extra) {
            Raise("onClose", extra);
            // values().remove drops the first entry that equals this ad. If a newer load has
            // already replaced it under the same key, nothing matches and the newer ad stays.
            m_ads.values().remove(m_ad);
            DisposeAD(m_ad);
        }

        private Map<String, String> Raise(String eventName, Map<String, String> extra) {
            // Extras are added after adType and placementId, so an extra with one of those keys
            // would overwrite it.
            Map<String, String> data = new HashMap<>(4);
            data.put("adType", m_adType);
            data.put("placementId", m_ad.mPlacementID);
            if (extra != null) {
                data.putAll(extra);
            }
            raiseJSEvent(eventName, data);
            return data;
        }

        private Map<String, String> RaiseError(String eventName, int errCode, String errMessage) {
            Map<String, String> error = new HashMap<>(2);
            // The code is sent as a string, so JS sees "1", not 1.
            error.put("errCode", Integer.toString(errCode));
            error.put("errMessage", errMessage);
            return Raise(eventName, error);
        }

        /**
         * Answers the waiting call, if any, with success or the error, and gives null for it.
         */
        private CallbackContext Answer(CallbackContext context, Map<String, String> error) {
            // A null error means success. Any other value is sent as a JSON object through error.
            if (context != null && error == null) {
                context.success();
            } else if (context != null) {
                context.error(new JSONObject(error));
            }
            return null;
        }
    }
}
