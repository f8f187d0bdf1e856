// Stand-in for the Huawei games' init parameters, which no registry serves.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    final AntiAddictionCallback m_callback;

    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
        m_callback = callback;
    }
}
