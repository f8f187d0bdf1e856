// Tests HMSCordova's start on the China channel, in a JVM of its own: the SDK's init state is static.
package lantanix.plugins.huawei;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import host.CordovaHost;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HMSCordovaStartTest {
    @Test
    public void startRetriesUntilTheAppIdIsKnownThenReplaysCallsAndAppliesChinaRules() throws Exception {
        CordovaHost host = new CordovaHost();
        // The channel is set without an app id, so start cannot proceed yet.
        host.setMetaData("channel", "huawei");
        // A known update gives the update check something to offer, which the assertSame below
        // compares by identity.
        AppUpdateClient.s_knownUpdate = new ApkUpgradeInfo();
        HMSCordova plugin = host.start(new HMSCordova(), "HMSCordova");

        CordovaHost.Call init = host.exec(plugin, "init");
        // init stays unanswered while the app id is missing, and the toast names the key that is
        // absent.
        assertNull(init.answer);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(JosAppsClient.APP_ID_KEY));

        host.setMetaData("channel", "huawei", JosAppsClient.APP_ID_KEY, "10086");
        // Adding the key and idling a second lets the retry find the app id. The queued init is
        // then replayed and answered.
        CordovaHost.idle(Duration.ofSeconds(1));
        assertTrue(init.answer.startsWith("OK"));
        assertSame(AppUpdateClient.s_knownUpdate, AppUpdateClient.s_offeredUpdate);
        assertTrue(BuoyClient.s_floatWindowShown);

        // Pausing hides the floating window and resuming shows it again.
        plugin.onPause(false);
        assertFalse(BuoyClient.s_floatWindowShown);
        plugin.onResume(false);
        assertTrue(BuoyClient.s_floatWindowShown);
    }
}
