/*
 * Holds, in one shared instance, the ad request settings that AdUrlBuilder reads each time it
 * builds a request URL. getInstance creates that instance on its first call, so every caller sees
 * the same mutable fields. A setter's value reaches a request only if it runs before buildUrl.
 * String fields left unset stay null and go into the parameter map as null.
 */
package app.ads.vast;

import com.talnemex.tools.preferences.StringPreference;

import device.info.DeviceTypeProvider;

import java.util.HashMap;

public class AdConfig {
    private static AdConfig instance;
    /**
     * Extra query parameters that AdUrlBuilder merges after its fixed ones, skipping null values.
     * An extra can replace an earlier fixed key, but width, height, pixel_ratio, network_type, ifa
     * and email are written later and win over it.
     */
    private final HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Read only through getConnectionType, which maps a null provider to code 0.
     */
    private ConnectionTypeProvider connectionInfo = new DeviceTypeProvider();
    private StringPreference serverUrlPref = new StringPreference("pref_ad_server_url");
    /**
     * Its current value is sent as the email parameter only when non-empty.
     */
    private StringPreference emailPref = new StringPreference("pref_ad_email");
    private String platform = "android";
    private String adSpace;
    private String appVersion;
    private String deviceId;
    private String advertisingId = null;
    private String packageId;
    private String storefront;
    /**
     * Request timeout in milliseconds; it stays 5000 unless setTimeoutMillis is called.
     */
    private long timeoutMillis = 5000;
    /**
     * Nothing in this class sets this to false, so buildUrl sends the width and height templates
     * rather than the screen size.
     */
    private boolean adsEnabled = true;
    /**
     * Sent literally as the width and height parameter values while isAdsEnabled is true.
     */
    private String widthTemplate = "{width}";
    private String heightTemplate = "{height}";

    private AdConfig() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    /**
     * AdUrlBuilder turns 1 into wifi and 2 into cell; 0, returned here when there is no provider,
     * adds no network type.
     */
    public int getConnectionType() {
        return (connectionInfo == null) ? 0 : connectionInfo.getConnectionType();
    }

    public String getPlatform() {
        return platform;
    }

    public String getAdSpace() {
        return adSpace;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public HashMap<String, String> getExtraParams() {
        return extraParams;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public StringPreference getEmailPref() {
        return emailPref;
    }

    /**
     * This constant is sent as the features parameter on every request.
     */
    public String getFeatures() {
        return "vast_fallback";
    }

    public String getHeightTemplate() {
        return heightTemplate;
    }

    public String getAdvertisingId() {
        return advertisingId;
    }

    public String getPackageId() {
        return packageId;
    }

    /**
     * Sets the ad server's default URL from the library's config: while the server URL preference
     * keeps it, the stream's own ad URL template is used.
     */
    public void init(String serverUrl) {
        serverUrlPref.setDefaultValue(serverUrl);
    }

    public StringPreference getServerUrlPref() {
        return serverUrlPref;
    }

    public String getStorefront() {
        return storefront;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public String getWidthTemplate() {
        return widthTemplate;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAdSpace(String adSpace) {
        this.adSpace = adSpace;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAdvertisingId(String advertisingId) {
        this.advertisingId = advertisingId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setStorefront(String storefront) {
        this.storefront = storefront;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }
}
