// The example: plays a Cordova app's part under Robolectric. It starts both plugins as Cordova does,
// sends a few actions of each and prints the answers and JS events. Run: mvn -B test -Dtest=Example
package host;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.OwnedPurchases;
import com.huawei.hms.jos.JosAppsClient;
import com.nowheregames.sdanalytics.ACRAApplication;

import cordova.plugins.ads.huawei.HuaweiADCordova;
import lantanix.plugins.huawei.HMSCordova;

import java.time.Duration;
import java.util.Arrays;

import org.apache.cordova.CordovaPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Example {
    private CordovaHost m_host;

    @Test
    public void run() throws Exception {
        m_host = new CordovaHost();
        m_host.setMetaData(ACRAApplication.CHANNEL_KEY, "huawei", JosAppsClient.APP_ID_KEY, "10086");
        // An owned purchase lets init report a pending transaction, which completeTransaction then
        // consumes.
        OwnedPurchases.add("order-1", "token-1");

        HMSCordova hms = m_host.start(new HMSCordova(), "HMSCordova");
        m_host.listen(hms);
        Exec(hms, "init");
        Exec(hms, "completeTransaction", "order-1");
        Exec(hms, "login");
        // The sign-in screen answers with the account.
        m_host.cordova.onActivityResult(8888, Activity.RESULT_OK, new Intent().putExtra("openId", "player-1")
                .putExtra("unionId", "union-1").putExtra("displayName", "Ann").putExtra("accessToken", "token"));
        Exec(hms, "exit");

        // The ad plugin gets its own listener, so its events are taken down separately from the
        // HMS ones.
        HuaweiADCordova ads = m_host.start(new HuaweiADCordova(), "HuaweiADCordova");
        m_host.listen(ads);
        for (String adType : new String[] {"banner", "video", "interstitial"}) {
            Exec(ads, "load", adType, adType + "-1");
            Exec(ads, "show", adType, adType + "-1");
        }
        Exec(ads, "hide", "banner", "banner-1");
        // An empty placement id makes this load fail, so the failure answer and the onLoadFailed
        // event appear in the output.
        Exec(ads, "load", "interstitial", "");
        Exec(ads, "show", "splash", "splash-1");
        // The splash dismisses itself on a timer, so its onClose arrives only after this idle.
        // Exec has already printed and cleared every earlier event.
        CordovaHost.idle(Duration.ofSeconds(3));
        m_host.events.forEach(event -> System.out.println("  event " + event));
    }

    private void Exec(CordovaPlugin plugin, String action, Object... args) throws Exception {
        CordovaHost.Call call = m_host.exec(plugin, action, args);
        // Each call's events print before its answer line. They are then cleared, so the next call
        // prints only its own.
        m_host.events.forEach(event -> System.out.println("  event " + event));
        m_host.events.clear();
        System.out.println(plugin.getServiceName() + " " + action + " " + Arrays.toString(args) + ": " + call.answer);
    }
}
