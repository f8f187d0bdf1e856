// Stand-in for the Huawei games' app client, which no registry serves. init always
// succeeds; the app id is the app's manifest meta-data "com.huawei.hms.client.appid".
package com.huawei.hms.jos;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

/**
 * init succeeds at once and keeps the anti-addiction callback without ever calling it, while the
 * real client calls onExit when play must stop.
 */
public class JosAppsClient {
    public static final String APP_ID_KEY = "com.huawei.hms.client.appid";

    private final Context m_context;
    private AntiAddictionCallback m_callback = null;

    JosAppsClient(Context context) {
        m_context = context;
    }

    public Task<Void> init(AppParams params) {
        m_callback = params.m_callback;
        return Task.success(null);
    }

    public Task<String> getAppId() {
        try {
            Bundle metaData = m_context.getPackageManager()
                    .getApplicationInfo(m_context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get(APP_ID_KEY) != null) {
                return Task.success(String.valueOf(metaData.get(APP_ID_KEY)));
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return Task.failure(new ApiException("no meta-data " + APP_ID_KEY + " in the manifest"));
    }
}
