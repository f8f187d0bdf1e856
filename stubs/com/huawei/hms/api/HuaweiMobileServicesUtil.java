// Stand-in for Huawei Mobile Services' set-up, which no registry serves: it keeps the application.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {
    private static Application s_application = null;

    public static void setApplication(Application application) {
        s_application = application;
    }
}
