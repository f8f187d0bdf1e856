// Tests HMSCordova's actions once the SDK has started on an overseas channel, through cordova.exec's
// path.
package lantanix.plugins.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.OwnedPurchases;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import host.CordovaHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HMSCordovaTest {
    private CordovaHost m_host;
    private HMSCordova m_plugin;

    @Before
    public void setUp() throws Exception {
        m_host = new CordovaHost();
        // The overseas channel is set with an app id, so actions run without waiting on a retry.
        m_host.setMetaData("channel", "huawei-overseas", JosAppsClient.APP_ID_KEY, "10086");
        // An update is known, so a null offer later means no check was made, not that there was
        // nothing to offer.
        AppUpdateClient.s_knownUpdate = new ApkUpgradeInfo();
        m_plugin = m_host.start(new HMSCordova(), "HMSCordova");
        m_host.listen(m_plugin);
    }

    @Test
    public void overseasChannelChecksNoUpdateAndShowsNoBuoy() {
        // On this channel a resume neither offers the update nor shows the floating window.
        m_plugin.onResume(false);
        assertNull(AppUpdateClient.s_offeredUpdate);
        assertFalse(BuoyClient.s_floatWindowShown);
    }

    @Test
    public void initReportsOwnedPurchasesUntilCompleteTransactionConsumesThem() throws Exception {
        OwnedPurchases.add("order-1", "token-1");
        assertTrue(m_host.exec(m_plugin, "init").answer.startsWith("OK"));
        JSONObject pending = m_host.lastEvent("onPendingTransaction");
        assertEquals("order-1", pending.getString("order"));
        // The token field holds the whole purchase JSON string from OwnedPurchases, and
        // purchaseToken is one field inside it.
        assertEquals("token-1", new JSONObject(pending.getString("token")).getString("purchaseToken"));

        assertTrue(m_host.exec(m_plugin, "completeTransaction", "order-1").answer.startsWith("OK"));
        // The events are cleared so that lastEvent cannot find the first init's event.
        m_host.events.clear();
        m_host.exec(m_plugin, "init");
        // Once the order is consumed, a second init has nothing pending to report.
        assertNull(m_host.lastEvent("onPendingTransaction"));
    }

    @Test
    public void completeTransactionOfAnUnknownOrderAnswersTheStatusCode() throws Exception {
        // The status code is appended as it stands, with no JSON quotes, unlike the string errors.
        assertEquals("ERROR " + IapClient.ORDER_NOT_OWNED, m_host.exec(m_plugin, "completeTransaction", "order-2").answer);
    }

    @Test
    public void loginOpensTheSignInScreenThenSignsInSilently() throws Exception {
        m_host.exec(m_plugin, "login");
        // With no account yet, login starts the sign-in activity. getNextStartedActivity takes it
        // off the shadow's list.
        assertEquals(AccountAuthService.ACTION_SIGN_IN, shadowOf(m_host.activity).getNextStartedActivity().getAction());
        m_host.cordova.onActivityResult(8888, Activity.RESULT_CANCELED, null);
        // A cancelled sign-in raises onError with errCode "-401" rather than onLogin.
        assertEquals("-401", m_host.lastEvent("onError").getString("errCode"));

        m_host.exec(m_plugin, "login");
        // The failed sign-in left no account, so the second login opens the screen again.
        assertEquals(AccountAuthService.ACTION_SIGN_IN, shadowOf(m_host.activity).getNextStartedActivity().getAction());
        Intent account = new Intent().putExtra("openId", "open-1").putExtra("unionId", "union-1")
                .putExtra("displayName", "Ann").putExtra("accessToken", "access-1");
        m_host.cordova.onActivityResult(8888, Activity.RESULT_OK, account);
        JSONObject login = m_host.lastEvent("onLogin");
        // appid comes from the meta-data, while playerId, LANTANIX_USER_ID and LANTANIX_USER_NAME
        // come from the openId, unionId and displayName extras.
        assertEquals("10086", login.getString("appid"));
        assertEquals("open-1", login.getString("playerId"));
        assertEquals("union-1", login.getString("LANTANIX_USER_ID"));
        assertEquals("Ann", login.getString("LANTANIX_USER_NAME"));

        m_host.events.clear();
        m_host.exec(m_plugin, "login");
        // After a sign-in succeeds, login starts no activity. It raises onLogin again for the same
        // player.
        assertNull(shadowOf(m_host.activity).getNextStartedActivity());
        assertEquals("open-1", m_host.lastEvent("onLogin").getString("playerId"));
    }

    @Test
    public void exitAnswersSuccess() throws Exception {
        assertTrue(m_host.exec(m_plugin, "exit").answer.startsWith("OK"));
    }

    @Test
    public void unknownActionIsNotSupported() throws Exception {
        // An action the plugin does not handle is answered with a JSON-quoted error string.
        assertEquals("ERROR \"action [pay] not supported\"", m_host.exec(m_plugin, "pay").answer);
    }
}
