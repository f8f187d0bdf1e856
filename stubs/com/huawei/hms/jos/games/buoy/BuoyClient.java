// Stand-in for the Huawei games' floating buoy, which no registry serves. It records
// in s_floatWindowShown whether the float window is shown.
package com.huawei.hms.jos.games.buoy;

public class BuoyClient {
    public static boolean s_floatWindowShown = false;

    public void showFloatWindow() {
        s_floatWindowShown = true;
    }

    public void hideFloatWindow() {
        s_floatWindowShown = false;
    }
}
