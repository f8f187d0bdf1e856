// Stand-in for the Huawei app update client, which no registry serves. It knows of no update unless
// s_knownUpdate is set, and records in s_offeredUpdate the update whose dialog it showed.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static ApkUpgradeInfo s_knownUpdate = null;
    public static ApkUpgradeInfo s_offeredUpdate = null;

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        Intent intent = new Intent();
        if (s_knownUpdate != null) {
            intent.putExtra("updatesdk_update_info", s_knownUpdate);
        }
        callback.onUpdateInfo(intent);
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        s_offeredUpdate = info;
    }
}
