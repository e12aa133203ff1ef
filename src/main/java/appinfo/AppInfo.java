package appinfo;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app that bug reports and the dev menu show.
 */
public final class AppInfo {
    private AppInfo() {
    }

    /**
     * Empty when the package can't be looked up.
     */
    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * The store the app was installed from, as its installer package; empty when unknown, e.g.
     * for a side-loaded build.
     */
    public static String getStorefront(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer == null ? "" : installer;
    }

    public static String getLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    /**
     * "androidtv" on leanback devices, otherwise "android".
     */
    public static String getPlatform(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK) ? "androidtv" : "android";
    }
}
