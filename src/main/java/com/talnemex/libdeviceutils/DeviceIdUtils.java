/*
 * Collects device and network facts: connection type, MAC addresses, serial number, Android ID,
 * IMEI, screen resolution and brand. getDeviceId picks one of two identifier schemes from an
 * integer resource. Mode 1 joins generateDeviceId's hashed fallback chain with a hashed IMEI; any
 * other value uses one hash of several hardware ids, computed once and kept in default
 * SharedPreferences. The string "empty" marks a missing value throughout, both as preference
 * default and as return value, and is tested by equality. The connection category and name helpers
 * both derive from getConnectionType.
 */
package com.talnemex.libdeviceutils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.talnemex.utils.TvLog;

import app.storage.FileStats;
import utils.HashUtils;
import utils.PermissionUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

import display.DeviceIdResIds;
import app.display.SystemPropertyReader;

public class DeviceIdUtils {

    /**
     * UNKNOWN covers no network, a network that is not connected, and any type or subtype not
     * listed below.
     */
    public enum ConnectionType {UNKNOWN, M2, M3, M4, WIFI, WIMAX, ETHERNET}

    public static ConnectionType getConnectionType(final Context taskContext) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) taskContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // Only an active network that is both available and connected is classified; otherwise
            // the method returns UNKNOWN.
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                final int type = networkInfo.getType();
                final int subtype = networkInfo.getSubtype();
                if (type == ConnectivityManager.TYPE_WIFI) {
                    return ConnectionType.WIFI;
                } else if (type == ConnectivityManager.TYPE_WIMAX) {
                    return ConnectionType.WIMAX;
                } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                    return ConnectionType.ETHERNET;
                } else if (type == ConnectivityManager.TYPE_MOBILE ||
                        type == ConnectivityManager.TYPE_MOBILE_DUN ||
                        type == ConnectivityManager.TYPE_MOBILE_HIPRI ||
                        type == ConnectivityManager.TYPE_MOBILE_MMS ||
                        type == ConnectivityManager.TYPE_MOBILE_SUPL) {
                    if (subtype == TelephonyManager.NETWORK_TYPE_GPRS ||
                            subtype == TelephonyManager.NETWORK_TYPE_EDGE ||
                            subtype == TelephonyManager.NETWORK_TYPE_CDMA ||
                            subtype == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                        return ConnectionType.M2;
                    } else if (subtype == TelephonyManager.NETWORK_TYPE_UMTS ||
                            subtype == TelephonyManager.NETWORK_TYPE_HSPA ||
                            subtype == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                            subtype == TelephonyManager.NETWORK_TYPE_EVDO_B ||
                            subtype == TelephonyManager.NETWORK_TYPE_HSDPA ||
                            subtype == TelephonyManager.NETWORK_TYPE_HSUPA ||
                            subtype == TelephonyManager.NETWORK_TYPE_HSPAP) {
                        return ConnectionType.M3;
                    } else if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
                        return ConnectionType.M4;
                    }
                }
            }
        }

        return ConnectionType.UNKNOWN;
    }

    /**
     * @param taskContext context
     * @return one-letter connection category
     */
    @Deprecated
    public static String getConnectionCategory(final Context taskContext) {
        final String connectionCategory;
        // The default label shares the UNKNOWN case so the final local is definitely assigned on
        // every path, as Java requires even when every enum constant is listed.
        switch (getConnectionType(taskContext)) {
            case UNKNOWN:
            default:
                connectionCategory = "o";
                break;
            case M2:
            case M3:
            case M4:
                connectionCategory = "m";
                break;
            case WIFI:
            case WIMAX:
            case ETHERNET:
                connectionCategory = "w";
                break;
        }
        return connectionCategory;
    }

    /**
     * @param taskContext context
     * @return connection type in human readable form
     */
    @Deprecated
    public static String getConnectionName(final Context taskContext) {
        String name;
        switch (getConnectionType(taskContext)) {
            case UNKNOWN:
            default:
                name = "unknown";
                break;
            case M2:
                name = "2G";
                break;
            case M3:
                name = "3G";
                break;
            case M4:
                name = "4G";
                break;
            case WIFI:
                name = "WiFi";
                break;
            case WIMAX:
                name = "WiMax";
                break;
            case ETHERNET:
                name = "Eth";
                break;
        }
        return name;
    }

    private static boolean isEmptyOrPlaceholder(String valueToCheck) {
        // Treats both empty text and the "empty" marker as missing, because getMacAddress(String)
        // returns "" for an interface without a hardware address and "empty" when nothing matches
        // or an error occurs.
        return TextUtils.isEmpty(valueToCheck) || "empty".equals(valueToCheck);
    }

    /**
     * Retrieves the mac address of eth0, or of wlan0 if eth0 has none
     *
     * @return device mac address or null
     */
    public static String getMacAddress() {
        // eth0 is tried first, so a device with both interfaces reports its wired address.
        String macAddr = getMacAddress("eth0");
        if (isEmptyOrPlaceholder(macAddr)) {
            macAddr = getMacAddress("wlan0");
        }
        // Both missing markers collapse to null, so callers test only for null.
        if (isEmptyOrPlaceholder(macAddr)) {
            macAddr = null;
        }
        return macAddr;
    }

    public static String getScreenResolution(final Context taskContext) {
        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) taskContext.getSystemService(Context.WINDOW_SERVICE);

        //noinspection deprecation
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        return getResolutionString(displayMetrics);
    }

    public static String getDeviceBrand() {
        final String res;
        final String buildBrand = Build.BRAND;
        // A non-empty sys.wildred.brand system property replaces Build.BRAND, e.g. a value x gives
        // "wildred.x".
        final String wildredLevel = SystemPropertyReader.get("sys.wildred.brand", "");

        if (TextUtils.isEmpty(wildredLevel)) {
            res = buildBrand;
        } else {
            res = String.format("wildred.%s", wildredLevel);
        }
        return res;
    }

    public static String getDeviceId(final Context context) {
        // Mode 1 selects the composite id; any other value, 0 included, selects the stored hash.
        final int deviceIdMode = context.getResources().getInteger(DeviceIdResIds.resourceId);
        final String deviceId;
        if (deviceIdMode == 1) {
            deviceId = buildDeviceId(context);
        } else {
            deviceId = getStoredDeviceId(context);
        }
        return deviceId;
    }

    private static String buildDeviceId(final Context context) {
        // When getImei yields null, concatenation appends the letters null, so the result reads
        // like 12345_null.
        final String rst = generateDeviceId(context) + getImei(context);
        TvLog.debugFormatted("rst: " + rst);
        return rst;
    }

    private static String getStoredDeviceId(Context context) {
        final String PREF_DEVICE_ID = "pref_device_id_v2";
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Kept under its own key, apart from generateDeviceId's device_id entry, so the two
        // schemes do not overwrite each other.
        String deviceId = prefs.getString(PREF_DEVICE_ID, "empty");

        // Computed only on the first call; later calls return the stored hash even if the inputs
        // have since changed.
        if (deviceId.equals("empty")) {
            String serialSpb = getSerialNumber();
            String aid = getAndroidId(context);
            String wifi = getMacAddress("wlan0");
            String ethernet = getMacAddress("eth0");
            // Missing inputs are null or the "empty" marker and concatenate as text, so a device
            // lacking some ids still gets a hash of the rest.
            deviceId = HashUtils.hash(aid + serialSpb + wifi + ethernet);
            // commit writes synchronously, so the id is saved before it is returned.
            prefs.edit().putString(PREF_DEVICE_ID, deviceId).commit();
        }
        return deviceId;
    }

    public static String generateDeviceId(final Context context) {
        // Falls back in order through the stored device_id, the Android ID, the Wi-Fi MAC and the
        // serial number; each step runs only while the value is still the "empty" marker.
        String deviceId = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("device_id", "empty");
        if (deviceId.equals("empty")) {
            String tmpDeviceId = getAndroidId(context);
            if (!TextUtils.isEmpty(tmpDeviceId)) {
                deviceId = tmpDeviceId;
            }
            TvLog.debugFormatted("aid: " + deviceId);
        }
        if (deviceId.equals("empty")) {
            // A null or empty MAC is turned back into the marker below, so the serial step still
            // runs.
            deviceId = getWifiMacAddress(context);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = "empty";
            }
            TvLog.debugFormatted("wfm: " + deviceId);
        }
        if (deviceId.equals("empty")) {
            String tmpDeviceId = getSerialNumber();
            if (!TextUtils.isEmpty(tmpDeviceId)) {
                deviceId = tmpDeviceId;
            }
        }
        // The value is stored even when still "empty", and since that equals the read default, the
        // next call retries the whole chain.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("device_id", deviceId).commit();
        // The output is the absolute hash code plus an underscore, e.g. hash -12345 gives
        // "12345_". With nothing found it is "emulator_". If the hash is Integer.MIN_VALUE,
        // Math.abs returns it unchanged and the text keeps its minus sign.
        if (deviceId.equals("empty")) {
            deviceId = "emulator_";
        } else {
            deviceId = String.valueOf(Math.abs(deviceId.hashCode())) + "_";
        }
        return deviceId;
    }

    public static GsmCellLocation getCellLocation(final Context taskContext) {
        GsmCellLocation location = null;
        final TelephonyManager telephonyManager = (TelephonyManager) taskContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null unless the phone type is GSM and either location permission is held; when
        // both hold, the result is cast to GsmCellLocation.
        if (telephonyManager != null && telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM &&
                (PermissionUtils.hasPermission(taskContext, Manifest.permission.ACCESS_COARSE_LOCATION) ||
                        PermissionUtils.hasPermission(taskContext, Manifest.permission.ACCESS_FINE_LOCATION))) {
            location = (GsmCellLocation) telephonyManager.getCellLocation();
        }
        return location;
    }

    private static String getImei(final Context taskContext) {
        // The raw IMEI is cached in preferences after the first successful read; only its hash
        // leaves this method.
        String IMEI = PreferenceManager.getDefaultSharedPreferences(taskContext)
                .getString("imei", "empty");
        if ("empty".equals(IMEI)) {
            final TelephonyManager mTM = (TelephonyManager) taskContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (mTM != null) {
                try {
                    // Without READ_PHONE_STATE the value stays "empty" and the method returns
                    // null; an exception from the telephony call is logged and gives the same
                    // result.
                    if (PermissionUtils.hasPermission(taskContext, Manifest.permission.READ_PHONE_STATE)) {
                        IMEI = mTM.getDeviceId();
                        if (IMEI != null && !IMEI.isEmpty()) {
                            PreferenceManager.getDefaultSharedPreferences(taskContext).edit()
                                    .putString("imei", IMEI).commit();
                        }
                    }
                } catch (Throwable e) {
                    TvLog.errorTaggedThrowable("DeviceIdUtils", e);
                }
            }
        }
        return IMEI != null && !"empty".equals(IMEI) ? String.valueOf(Math.abs(IMEI.hashCode())) : null;
    }

    public static String getMacAddress(final String interfaceName) {
        final String ret;
        try {
            String macAddr = "empty";
            final List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                // A null name matches the first interface listed, whichever it is.
                if (interfaceName == null || networkInterface.getName().equalsIgnoreCase(interfaceName)) {
                    final byte[] addr = networkInterface.getHardwareAddress();
                    // An interface without a hardware address ends the search with "", distinct
                    // from "empty", which means no match or an error.
                    if (addr == null) {
                        macAddr = "";
                        break;
                    }
                    final StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        // Each byte prints as two uppercase hex digits and a colon, e.g. bytes 0A
                        // and FF give "0A:FF:" before the trailing colon is removed.
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    macAddr = buf.toString();
                    break;
                }
            }
            ret = macAddr;
        } catch (Exception ignored) {
            return "empty";
        }
        return ret;
    }

    public static String getSerialNumber() {
        String res = "empty";
        java.lang.Process psetProc = null;
        BufferedReader reader = null;
        try {
            // Runs the getprop tool for ro.serialno and reads only the first line of its output.
            psetProc = Runtime.getRuntime().exec("getprop ro.serialno");
            reader = new BufferedReader(new InputStreamReader(psetProc.getInputStream()));
            final String sn = reader.readLine();
            // No output keeps the "empty" marker, but an empty first line is returned as an empty
            // string.
            if (sn != null) {
                res = sn;
            }
            TvLog.debugFormatted("gtpr: " + res);
        } catch (IOException ignored) {
        } finally {
            // The reader and the process are released on every path, including an IOException from
            // exec.
            FileStats.closeQuietly(reader);
            if (psetProc != null) {
                psetProc.destroy();
            }
        }

        return res;
    }

    private static String getWifiMacAddress(final Context taskContext) {
        String macAddress = "empty";
        // Read from the application context; a missing manager or missing connection info returns
        // the marker.
        final WifiManager wifiManager = (WifiManager) taskContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            final WifiInfo wInfo = wifiManager.getConnectionInfo();
            if (wInfo != null) {
                macAddress = wInfo.getMacAddress();
            }
        }
        return macAddress;
    }

    public static void listenPhoneState(Context context, PhoneStateListener listener, int action) {
        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // action is passed to TelephonyManager.listen as its events mask, so LISTEN_NONE
            // unregisters the listener.
            telephonyManager.listen(listener, action);
        }
    }

    public static String urlEncode(String str) {
        String uenc;
        try {
            // Spaces become underscores before encoding, so none appear as + in the output; a null
            // input throws inside the try and the method returns null.
            uenc = URLEncoder.encode(str.replace(' ','_'), "UTF-8");
        } catch (Throwable e) {
            TvLog.errorTaggedThrowable(DeviceIdUtils.class.getName(), e);
            uenc = null;
        }
        return uenc;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String buildDeviceKey(int width, int height) {
        // Builds a key such as "Box_A_1920x1080" for model "Box A" at 1920 by 1080 pixels.
        return urlEncode(Build.MODEL) + "_" + width + "x" + height;
    }

    public static String getResolutionString(DisplayMetrics displayMetrics) {
        return buildDeviceKey(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }
}
