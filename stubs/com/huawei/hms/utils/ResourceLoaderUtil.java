// Stand-in for Huawei Mobile Services' resource loader, which no registry serves: it keeps the
// context.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    private static Context s_context = null;

    public static void setmContext(Context context) {
        s_context = context;
    }
}
