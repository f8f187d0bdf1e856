/*
 * Routes JavaScript actions for a channel SDK to subclass hooks for login, exit, pending
 * transactions and transaction completion, and pushes events back to JavaScript over a long-lived
 * callback. Apart from setEventListener, which is always handled at once, every call made before
 * OnSDKInitSuccess is queued. The queue is replayed in arrival order, one item per Handler post,
 * after init succeeds. The initialized flag is static, so it is shared by every instance in the
 * process. Errors are sent as "onError" events whose errCode and errMessage fields are strings.
 */
package lantanix.plugins;

import android.os.Handler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChannelSDKBase extends CordovaPlugin {
    public static final int RPC_FAILED_REQUIRE_LOGIN = -401;
    public static final int RPC_FAILED_INVALID_CALL = -404;

    public static final int RPC_FAILED_PAY_SDK_FAILED = -220;
    public static final int RPC_FAILED_PAY_USER_CANCELED = -210;

    /**
     * Set by setEventListener, and events raised while it is null are dropped.
     */
    private CallbackContext m_eventCallbackContext = null;

    /**
     * Created when the first call arrives before init, and set back to null once replay drains it.
     */
    private Queue<ExecQueueItem> mExecQueue = null;
    /**
     * Static, so once any instance reports init success, every instance executes actions directly.
     */
    private static boolean s_SDKInitialized = false;

    /**
     * Stays true unless the base Exit runs. A subclass that overrides Exit without calling super
     * must then answer the exit callback itself.
     */
    private Boolean m_sdkSupportsExit = true;

    @Override
    public synchronized boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("setEventListener")) {
            m_eventCallbackContext = callbackContext;
            return true;
        }

        // A queued action returns true now, and its callback is answered only when the action is
        // replayed after init.
        if (!s_SDKInitialized) {
            if (mExecQueue == null) {
                mExecQueue = new ArrayDeque<>();
            }

            ExecQueueItem item = new ExecQueueItem();
            item.action = action;
            item.args = args;
            item.callbackContext = callbackContext;
            mExecQueue.add(item);
            return true;
        }

        switch (action) {
            case "init":
                // The pending-transaction lookup is started on the UI thread, and init reports
                // success without waiting for it to finish.
                cordova.getActivity().runOnUiThread(this::GetPendingTransactions);
                callbackContext.success();
                break;

            case "login":
                // optJSONObject yields null when no object is passed, so Login must accept null.
                final JSONObject json = args.optJSONObject(0);
                cordova.getActivity().runOnUiThread(() -> Login(json));
                break;

            case "exit":
                cordova.getActivity().runOnUiThread(() -> {
                    // Exit runs first so that the flag shows whether the base implementation was
                    // used before success is decided.
                    Exit();

                    // if doesn't support exit, callback with success
                    if (!m_sdkSupportsExit) {
                        callbackContext.success();
                    }
                });
                break;

            case "completeTransaction":
                // This call runs on the calling thread, unlike the UI-thread actions above.
                completeTransaction(args, callbackContext);
                break;

            default:
                // Returning false also tells Cordova that the action is unknown.
                callbackContext.error("action [" + action + "] not supported");
                return false;
        }

        return true;
    }

    protected void Exit() {
        m_sdkSupportsExit = false;
    }

    protected final synchronized void OnSDKInitSuccess() {
        // Repeated success reports are ignored, so the queue is replayed at most once.
        if (s_SDKInitialized) {
            return;
        }

        s_SDKInitialized = true;
        if (mExecQueue != null) {
            InvokeNextQueuedExecItem();
        }
    }

    protected final void OnPendingTransaction(String order, String token) {
        Map<String, String> data = new HashMap<String, String>(2);
        data.put("order", order);
        data.put("token", token);

        raiseJSEvent("onPendingTransaction", data);
    }

    private void InvokeNextQueuedExecItem() {
        // poll returns null when the queue is empty, and replay then ends by dropping the queue.
        final ExecQueueItem item = mExecQueue.poll();
        if (item == null) {
            mExecQueue = null;
            return;
        }

        // new Handler() binds to the calling thread's Looper, so OnSDKInitSuccess must be called
        // on a thread that has one.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The flag is now set, so replayed actions run instead of being queued again.
                    // An exception is swallowed so that one failing item does not stop the rest.
                    execute(item.action, item.args, item.callbackContext);
                } catch (Exception e) {
                }

                // The next item is posted only after this one returns, which keeps the original
                // call order.
                InvokeNextQueuedExecItem();
            }
        });
    }

    protected void raiseJSEvent(String eventName, Map<String, String> data) {
        if (m_eventCallbackContext == null) {
            return;
        }

        // The payload is a multipart result, for example ["onError",
        // {"errCode":"-220","errMessage":"..."}], and the data part is left out when data is null.
        PluginResult nameResult = new PluginResult(PluginResult.Status.OK, eventName);
        ArrayList<PluginResult> resultBundle = new ArrayList<>(2);
        resultBundle.add(nameResult);
        if (data != null) {
            resultBundle.add(new PluginResult(PluginResult.Status.OK, new JSONObject(data)));
        }
        PluginResult result = new PluginResult(PluginResult.Status.OK, resultBundle);
        // The callback is kept open so that the same listener can receive later events.
        result.setKeepCallback(true);
        m_eventCallbackContext.sendPluginResult(result);
    }

    protected void raiseJSError(int code, String message) {
        Map<String, String> errData = new HashMap<String, String>(2);
        errData.put("errCode", Integer.toString(code));
        errData.put("errMessage", message);

        raiseJSEvent("onError", errData);
    }

    abstract protected void GetPendingTransactions();
    abstract protected void Login(final JSONObject params);
    abstract protected void completeTransaction(JSONArray data, CallbackContext callbackContext) throws JSONException;

    class ExecQueueItem {
        String action;
        JSONArray args;
        CallbackContext callbackContext;
    }
}
