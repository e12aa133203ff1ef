/*
 * Static helpers for device data: the advertising id when ad tracking is not limited, the default
 * display metrics, and the landscape screen size. Each method catches failures, logs them under
 * the class tag and returns null, so callers must handle null. getDefaultDeviceId runs getDeviceId
 * on the application context holder.
 */
package device.info;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.adid.AdvertisingIdInfo;
import app.adid.DeviceInfoProvider;
import app.display.DisplayUtils;
import base.AppContextHolder;

import com.talnemex.utils.TvLog;

public class DeviceInfo {
    private static final String TAG = "pc.b";

    public static String getDeviceId(Context context) {
        try {
            AdvertisingIdInfo advertisingInfo = DeviceInfoProvider.getAdvertisingIdInfo(context);
            if (advertisingInfo != null) {
                // Null is returned both when tracking is limited and when no info is available, so
                // callers cannot tell the two apart.
                return !advertisingInfo.isLimitAdTrackingEnabled() ? advertisingInfo.getAdvertisingId() : null;
            }
            return null;
        } catch (Throwable th) {
            TvLog.errorTaggedThrowable(TAG, th);
            return null;
        }
    }

    public static DisplayMetrics getDisplayMetrics() {
        try {
            WindowManager windowManager = (WindowManager) AppContextHolder.getInstance().getSystemService("window");
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            return displayMetrics;
        } catch (Exception e) {
            TvLog.errorTaggedThrowable(TAG, e);
            return null;
        }
    }

    public static Point getScreenSize() {
        try {
            return DisplayUtils.getLandscapeDisplaySize(AppContextHolder.getInstance());
        } catch (Exception e) {
            TvLog.errorTaggedThrowable(TAG, e);
            return null;
        }
    }

    public static String getDefaultDeviceId() {
        return getDeviceId(AppContextHolder.getInstance());
    }
}
