/*
 * Connects a Cordova web app to Huawei Mobile Services for game sign-in, purchase completion and,
 * on Chinese channels, update prompts and the floating buoy. initialize registers the application
 * with HMS and calls tryInitSDK. tryInitSDK retries every second until the apps client has
 * initialized and the app id has been fetched, then calls OnSDKInitSuccess. Login tries silent
 * sign-in first and falls back to a sign-in activity whose result returns through
 * onActivityResult; both paths end in currentPlayerInfo, which raises onLogin.
 * GetPendingTransactions stores each owned purchase in m_orders by order id, and
 * completeTransaction reads it back to consume the purchase.
 */
package lantanix.plugins.huawei;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.buoy.BuoyClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;
import com.nowheregames.sdanalytics.ACRAApplication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lantanix.plugins.ChannelSDKBase;

/**
 * Passes itself as the AntiAddictionCallback when building AppParams in tryInitSDK.
 */
public class HMSCordova extends ChannelSDKBase implements AntiAddictionCallback {
    private static final String TAG = "HMSCordova";
    private static final String SDK_NAME = "huawei";

    private static final Boolean FAKE_CLOUD = true;

    private static final int RESULT_CODE_ALERT = 528803164;
    /**
     * Maps an order id to its raw purchase JSON. reportPendingPurchase fills it and
     * completeTransaction reads it, so a transaction can only be completed after
     * GetPendingTransactions has reported it on this instance. A repeated order id overwrites the
     * earlier entry.
     */
    private Map<String, String> m_orders = new HashMap<>();
    /**
     * Static, like the clients below, so it is shared by every plugin instance in the process. It
     * becomes true only after the apps client's init task succeeds.
     */
    private static boolean s_sdkInitialized = false;
    private boolean m_isCN = false;
    private static JosAppsClient s_appsClient = null;
    private static PlayersClient s_playerClient = null;
    /**
     * Stays null until getAppId succeeds, so it also marks whether the second initialization stage
     * is still pending.
     */
    private static String s_appId = null;
    /**
     * Assigned only in InitChinaRules, so it stays null on overseas channels; onPause and onResume
     * check for that.
     */
    private static BuoyClient s_buoyClient = null;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // Both registrations come before tryInitSDK so that later HMS calls already have an
        // application and context.
        HuaweiMobileServicesUtil.setApplication(cordova.getActivity().getApplication());
        ResourceLoaderUtil.setmContext(cordova.getContext());

        // For example, a channel named "store-overseas" gives m_isCN false, and any other suffix
        // gives true.
        m_isCN = !ACRAApplication.getChannelName(cordova.getContext()).endsWith("-overseas");

        tryInitSDK();
    }

    /**
     * Runs in two stages. The first initializes the apps client, and on success it calls itself
     * again to reach the second stage, which fetches the app id. A failure in either stage shows a
     * toast and schedules another attempt 1000 ms later, with no limit on the number of attempts.
     */
    private void tryInitSDK() {
        if (!s_sdkInitialized) {
            if (s_appsClient == null) {
                // The client is created once and reused across retries, so only init runs again
                // after a failure.
                s_appsClient = JosApps.getJosAppsClient(cordova.getActivity());
            }

            AppParams params = new AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME, this);
            s_appsClient.init(params)
                    .addOnSuccessListener(result -> {
                        s_playerClient = Games.getPlayersClient(cordova.getActivity());

                        s_sdkInitialized = true;
                        // The flag is now true, so this call skips the first stage and requests
                        // the app id.
                        tryInitSDK();
                    })
                    .addOnFailureListener(e -> {
                        Toast.makeText(cordova.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        Log.e(TAG, e.getLocalizedMessage());

                        // try again later
                        new Handler().postDelayed(() -> tryInitSDK(), 1000);
                    });

            // Returns so that the app id is not requested before init has succeeded.
            return;
        }

        // Once both stages are done, further calls do nothing.
        if (s_appId == null) {
            s_appsClient.getAppId()
                    .addOnSuccessListener(appId -> {
                        s_appId = appId;

                        OnSDKInitSuccess();

                        if (m_isCN) {
                            // Update checks and the buoy run only for Chinese channels, after the
                            // app id is known.
                            InitChinaRules();
                        }
                    })
                    .addOnFailureListener(e -> {
                        Toast.makeText(cordova.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        Log.e(TAG, e.getLocalizedMessage());

                        // try again later
                        new Handler().postDelayed(() -> tryInitSDK(), 1000);
                    });
        }
    }

    private void InitChinaRules() {
        AppUpdateClient client = JosApps.getAppUpdateClient(cordova.getContext());
        client.checkAppUpdate(cordova.getContext(), new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                if (intent != null) {
                    // A dialog is shown only when the intent carries an ApkUpgradeInfo under this
                    // key; a null intent or any other payload is ignored.
                    Serializable info = intent.getSerializableExtra("updatesdk_update_info");
                    if (info instanceof ApkUpgradeInfo) {
                        client.showUpdateDialog(cordova.getContext(), (ApkUpgradeInfo) info, false);
                    }
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {
            }

            @Override
            public void onMarketStoreError(int i) {
            }

            @Override
            public void onUpdateStoreError(int i) {
            }
        });
        s_buoyClient = Games.getBuoyClient(cordova.getActivity());
        // Shows the buoy right away; onPause and onResume hide it and show it again afterwards.
        s_buoyClient.showFloatWindow();
    }

    @Override
    public void onPause(boolean multitasking) {
        super.onPause(multitasking);

        if (s_buoyClient != null) {
            s_buoyClient.hideFloatWindow();
        }
    }

    @Override
    public void onReset() {
        super.onReset();
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);

        if (s_buoyClient != null) {
            s_buoyClient.showFloatWindow();
        }
    }

    @Override
    public void onExit() {
        // Ends the whole process instead of just finishing the activity.
        System.exit(0);
    }

    @Override
    protected void Login(JSONObject data) {
        AccountAuthParams authParams = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
        final AccountAuthService service = AccountAuthManager.getService(cordova.getContext(), authParams);
        // A silent sign-in that succeeds goes straight to player lookup. If it fails, the
        // interactive sign-in screen opens with request code 8888, which onActivityResult uses to
        // route the result.
        Task<AuthAccount> task = service.silentSignIn();
        task.addOnSuccessListener(authAccount -> currentPlayerInfo())
                .addOnFailureListener(e -> cordova.startActivityForResult(this, service.getSignInIntent(), 8888));
    }

    @Override
    protected void completeTransaction(JSONArray data, CallbackContext callbackContext) throws JSONException {
        // The order id must already be in m_orders. If the stored data cannot be parsed,
        // purchaseToken keeps its initial value and the consume request is still sent.
        String orderId = data.getString(0);
        String orderData = m_orders.get(orderId);
        String purchaseToken = "";

        try {
            InAppPurchaseData inAppPurchaseData = new InAppPurchaseData(orderData);
            purchaseToken = inAppPurchaseData.getPurchaseToken();
        } catch (JSONException e) {
        }

        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);

        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient(cordova.getActivity()).consumeOwnedPurchase(req);
        task.addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult result) {
                Log.e(TAG, "交易完成");
                callbackContext.success();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // The callback receives an error only for IapApiException, with its status code;
                // any other failure type leaves the callback without a result.
                if (e instanceof IapApiException) {
                    IapApiException iapApiException = (IapApiException) e;
                    int returnCode = iapApiException.getStatusCode();
                    callbackContext.error(returnCode);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Matches the request code that Login uses to start the sign-in activity.
        if (requestCode == 8888) {
            processLoginResult(data);
            return;
        }
    }

    private void processLoginResult(Intent data) {
        // Parses the result returned by the sign-in activity. Success goes on to player lookup,
        // and failure is reported to JavaScript as requiring login.
        Task<AuthAccount> authAccountTask = AccountAuthManager.parseAuthResultFromIntent(data);
        if (authAccountTask.isSuccessful()) {
            AuthAccount authAccount = authAccountTask.getResult();
            Log.i(TAG, "Authorization code:" + authAccount.getAuthorizationCode());

            currentPlayerInfo();
        } else {
            Log.e(TAG, "sign in failed : " + authAccountTask.getException().getMessage());

            raiseJSError(RPC_FAILED_REQUIRE_LOGIN, "login failed:" + authAccountTask.getException().getMessage());
        }
    }

    @Override
    protected void GetPendingTransactions() {
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // Queries owned purchases of price type 0 and reports each entry in the returned list
        // through reportPendingPurchase.
        req.setPriceType(0);

        Task<OwnedPurchasesResult> task = Iap.getIapClient(cordova.getActivity()).obtainOwnedPurchases(req);
        task.addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                if (result != null && result.getInAppPurchaseDataList() != null) {
                    for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                        String inAppPurchaseData = result.getInAppPurchaseDataList().get(i);
                        reportPendingPurchase(inAppPurchaseData);
                    }
                }
            }
        });
    }

    private void currentPlayerInfo() {
        // Relies on s_playerClient, which is set only after the first stage of tryInitSDK
        // succeeds.
        s_playerClient.getCurrentPlayer()
                .addOnSuccessListener(new OnSuccessListener<Player>() {
                    @Override
                    public void onSuccess(Player player) {
                        Log.i(TAG, "getPlayerInfo Success, player info: " + player.toString());

                        // LANTANIX_USER_ID reuses the unionId, so it matches the "unionId" entry.
                        Map<String, String> map = new HashMap<>(6);
                        map.put("sdkName", SDK_NAME);
                        // The app id comes from the second initialization stage.
                        map.put("appid", s_appId);
                        map.put("playerId", player.getPlayerId());
                        map.put("signTs", player.getSignTs());
                        map.put("level", Integer.toString(player.getLevel()));
                        map.put("playerSign", player.getPlayerSign());
                        map.put("unionId", player.getUnionId());
                        map.put("accesstoken", player.getAccessToken());
                        map.put("LANTANIX_USER_ID", player.getUnionId());
                        map.put("LANTANIX_USER_NAME", player.getDisplayName());
                        raiseJSEvent("onLogin", map);
                    }
                })
                .addOnFailureListener(e -> raiseJSError(RPC_FAILED_REQUIRE_LOGIN, "login failed:" + e.getLocalizedMessage()));
    }

    private void reportPendingPurchase(String inAppPurchaseData) {
        try {
            // Each entry must be JSON with an orderId field. An entry that is malformed or has no
            // orderId is logged and skipped, and it is not stored or reported.
            JSONObject jsonObject = new JSONObject(inAppPurchaseData);
            m_orders.put(jsonObject.getString("orderId"), inAppPurchaseData);
            OnPendingTransaction(jsonObject.getString("orderId"), inAppPurchaseData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
