package com.testin.agent.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class DeviceInfo {

    public static int getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
    }

    /**
     * 0 uploads a report now, 1 only stores it; the app's preference "report_mode" in "testin",
     * 0 when unset.
     */
    public static int getReportMode(Context context) {
        return context.getSharedPreferences("testin", Context.MODE_PRIVATE).getInt("report_mode", 0);
    }
}
