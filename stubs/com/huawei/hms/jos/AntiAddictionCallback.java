// Stand-in for the Huawei games' anti-addiction callback, which no registry serves.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
