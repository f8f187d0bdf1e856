// Tests HuaweiADCordova on ADPluginBase through cordova.exec's path, with the ads stand-in.
package cordova.plugins.ads.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.splash.SplashView;

import host.CordovaHost;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuaweiADCordovaTest {
    /**
     * Each test starts a new host, and with it a new activity. m_content is the view that
     * ADPluginBase.getContentView looks up with the same id, so the tests see what the plugin adds
     * there.
     */
    private CordovaHost m_host;
    private HuaweiADCordova m_plugin;
    private ViewGroup m_content;

    @Before
    public void setUp() throws Exception {
        m_host = new CordovaHost();
        // start comes before listen. Calls sent before the plugin reports init are only queued,
        // but setEventListener is handled before that check, so the event context is set either
        // way.
        m_plugin = m_host.start(new HuaweiADCordova(), "HuaweiADCordova");
        m_host.listen(m_plugin);
        m_content = m_host.activity.findViewById(android.R.id.content);
    }

    /**
     * CordovaHost.exec idles the main looper before it returns, so work the plugin posted to the
     * UI thread has run by the time the answer is read.
     */
    private String exec(String action, String adType, String placementId) throws Exception {
        return m_host.exec(m_plugin, action, adType, placementId).answer;
    }

    /**
     * A call that is still unanswered has a null answer, so this throws instead of returning
     * false.
     */
    private boolean ok(String action, String adType, String placementId) throws Exception {
        return exec(action, adType, placementId).startsWith("OK");
    }

    @Test
    public void callsBeforeInitAreQueuedThenReplayedInOrder() throws Exception {
        // This plugin has not been started, so execute queues each call and answers neither.
        HuaweiADCordova plugin = new HuaweiADCordova();
        CordovaHost.Call load = m_host.exec(plugin, "load", "interstitial", "i-1");
        CordovaHost.Call show = m_host.exec(plugin, "show", "interstitial", "i-1");
        assertNull(load.answer);

        m_host.start(plugin, "HuaweiADCordova");
        // OnInitSuccess replays the queue through a Handler post, which runs only once the looper
        // idles. The load replays first, so the show finds the ad under the key "interstitial".
        CordovaHost.idle(Duration.ZERO);
        assertTrue(load.answer.startsWith("OK"));
        assertTrue(show.answer.startsWith("OK"));
    }

    @Test
    public void bannerShowsAtTheBottomAndLeavesOnHide() throws Exception {
        assertTrue(ok("load", "banner", "b-1"));
        assertTrue(ok("show", "banner", "b-1"));
        // The banner is expected as the last child of the content view. hide takes it out of
        // m_ads, and DisposeAD detaches its view before Dispose, which is why getParent is null
        // afterwards.
        View banner = m_content.getChildAt(m_content.getChildCount() - 1);
        assertTrue(banner instanceof BannerView);
        assertEquals("b-1", m_host.lastEvent("onShow").getString("placementId"));

        assertTrue(ok("hide", "banner", "b-1"));
        assertNull(banner.getParent());
    }

    @Test
    public void rewardedVideosPreloadPerPlacementAndCloseWithTheReward() throws Exception {
        // Both ads stay loaded only if execute builds the per-placement keys "video:v-1" and
        // "video:v-2". With one shared "video" key, the second load would dispose the first.
        assertTrue(ok("load", "video", "v-1"));
        assertTrue(ok("load", "video", "v-2"));
        assertTrue(ok("show", "video", "v-1"));
        JSONObject close = m_host.lastEvent("onClose");
        assertEquals("v-1", close.getString("placementId"));
        // onClose(boolean) puts the reward in as Boolean.toString, so it arrives as the string
        // "true".
        assertEquals("true", close.getString("rewarded"));

        // onClose removed only v-1's entry, through m_ads.values().remove, so showing v-1 again
        // finds nothing while v-2 still shows.
        assertFalse(ok("show", "video", "v-1"));
        assertTrue(ok("show", "video", "v-2"));
    }

    @Test
    public void interstitialShowsOnceThenIsForgotten() throws Exception {
        assertTrue(ok("load", "interstitial", "i-1"));
        // The show is answered and onClose is raised within this one exec. The ad then leaves
        // m_ads, so the next show of the same key fails.
        assertTrue(ok("show", "interstitial", "i-1"));
        assertEquals("interstitial", m_host.lastEvent("onClose").getString("adType"));
        assertFalse(ok("show", "interstitial", "i-1"));
    }

    @Test
    public void splashCoversTheAppUntilDismissedAndRefusesASecond() throws Exception {
        assertTrue(ok("show", "splash", "s-1"));
        View splash = m_content.getChildAt(m_content.getChildCount() - 1);
        assertTrue(splash instanceof SplashView);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, splash.getLayoutParams().height);
        // The refusal comes while the first splash is still on screen.
        assertFalse(ok("show", "splash", "s-2"));

        CordovaHost.idle(Duration.ofMillis(SplashView.DISPLAY_MILLIS));
        assertEquals("s-1", m_host.lastEvent("onClose").getString("placementId"));
        assertNull(splash.getParent());

        assertTrue(ok("show", "splash", "s-3"));
        View next = m_content.getChildAt(m_content.getChildCount() - 1);
        // With a splash on screen, a resume is expected to remove its view and clear
        // mCurrentSplash.
        m_plugin.onResume(false);
        assertNull(next.getParent());
        assertNull(m_plugin.mCurrentSplash);
    }

    @Test
    public void nativeIsNotSupported() throws Exception {
        // createNative gives null, so LoadAD answers with getPluginName. The message is a string
        // result, and Cordova JSON-quotes it, hence the quotes.
        assertEquals("ERROR \"adType [native] not supported by huawei\"", exec("load", "native", "n-1"));
    }

    @Test
    public void errorsAreAnsweredOnTheCall() throws Exception {
        // The three errors come from LoadAD's default case, ShowAD's null ad and the null returned
        // by m_ads.remove in hide.
        assertEquals("ERROR \"unknown adType [popup]\"", exec("load", "popup", "p-1"));
        assertEquals("ERROR \"ad [banner] is not loaded\"", exec("show", "banner", "b-1"));
        assertEquals("ERROR \"ad [video] is not loaded\"", exec("hide", "video", "v-1"));

        // An empty placement makes the load fail. onLoadFailed answers the load call with the
        // whole event map, so the answer is a JSON object; substring(6) drops the "ERROR " prefix.
        String failed = exec("load", "interstitial", "");
        assertTrue(failed.startsWith("ERROR"));
        assertEquals("-3", new JSONObject(failed.substring(6)).getString("errCode"));
        assertEquals("-3", m_host.lastEvent("onLoadFailed").getString("errCode"));
    }
}
