package ads;

import com.talnemex.tools.preferences.StringPreference;

/**
 * Process-wide ad settings that the base config fills in: the ads path default, the local CDN
 * for ad content and the VAST resolving timeout in milliseconds.
 */
public class AdsSettings {
    private static AdsSettings instance;
    private final StringPreference adsPathPreference = new StringPreference("pref_ads_path");
    private String contentLocalCdn;
    private long vastResolvingTimeout;

    private AdsSettings() {
    }

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static AdsSettings getInstance() {
        if (instance == null) {
            instance = new AdsSettings();
        }
        return instance;
    }

    public StringPreference getAdsPathPreference() {
        return adsPathPreference;
    }

    public String getContentLocalCdn() {
        return contentLocalCdn;
    }

    public long getVastResolvingTimeout() {
        return vastResolvingTimeout;
    }

    public void setContentLocalCdn(String contentLocalCdn) {
        this.contentLocalCdn = contentLocalCdn;
    }

    public void setVastResolvingTimeout(long vastResolvingTimeout) {
        this.vastResolvingTimeout = vastResolvingTimeout;
    }
}
