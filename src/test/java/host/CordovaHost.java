// Test helper: plays the Cordova app's part under Robolectric. It creates a plugin as Cordova does
// and takes the answers of each call and the JS events in place of the web view.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

public class CordovaHost {
    public final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    public final CordovaInterfaceImpl cordova = new CordovaInterfaceImpl(activity);
    // Each event as "name {data}".
    public final List<String> events = new ArrayList<>();

    // The app's manifest meta-data.
    public void setMetaData(String... keysAndValues) {
        Bundle metaData = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            metaData.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = metaData;
    }

    public <T extends CordovaPlugin> T start(T plugin, String service) {
        plugin.privateInitialize(service, cordova, null, new CordovaPreferences());
        return plugin;
    }

    public void listen(CordovaPlugin plugin) throws Exception {
        plugin.execute("setEventListener", new JSONArray(), new Call() {
            @Override
            public void sendPluginResult(PluginResult result) {
                String event = result.getMultipartMessage(0).getStrMessage();
                if (result.getMultipartMessagesSize() > 1) {
                    event += " " + result.getMultipartMessage(1).getMessage();
                }
                events.add(event);
            }
        });
    }

    public Call exec(CordovaPlugin plugin, String action, Object... args) throws Exception {
        Call call = new Call();
        plugin.execute(action, new JSONArray(args), call);
        idle(Duration.ZERO);
        return call;
    }

    // The data of the latest event of that name, or null.
    public JSONObject lastEvent(String name) throws Exception {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).startsWith(name + " ")) {
                return new JSONObject(events.get(i).substring(name.length() + 1));
            }
        }
        return null;
    }

    public static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    // The answer of one call: null until answered, then "OK" or "ERROR" and the message.
    public class Call extends CallbackContext {
        public String answer = null;

        Call() {
            super("call", null);
        }

        @Override
        public void sendPluginResult(PluginResult result) {
            answer = (result.getStatus() == PluginResult.Status.OK.ordinal() ? "OK " : "ERROR ") + result.getMessage();
        }
    }
}
