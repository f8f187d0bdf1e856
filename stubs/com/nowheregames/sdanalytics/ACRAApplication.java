// Stand-in for the analytics library's application, which no registry serves: only the channel
// name, read from the app's manifest meta-data "channel" ("" when there is none).
package com.nowheregames.sdanalytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ACRAApplication {
    public static final String CHANNEL_KEY = "channel";

    public static String getChannelName(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.getString(CHANNEL_KEY) != null) {
                return metaData.getString(CHANNEL_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return "";
    }
}
