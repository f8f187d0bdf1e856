// Stand-in for AppCompat's activity, which Cordova 10 hands out: a plain Activity, since Robolectric
// can't run the real one here without its resources linked.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
