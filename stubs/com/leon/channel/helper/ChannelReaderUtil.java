// Stand-in for VasDolly's com.leon.channel.helper.ChannelReaderUtil: the channel the app was packaged
// with. No channel is written into the APK here, so it is read from the application's meta-data
// "CHANNEL"; null when there is none (the caller then uses its default).
package com.leon.channel.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class ChannelReaderUtil {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null || info.metaData.get("CHANNEL") == null) {
                return null;
            }
            return String.valueOf(info.metaData.get("CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
