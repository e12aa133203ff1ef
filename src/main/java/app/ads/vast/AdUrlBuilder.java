/*
 * Template-method base class that gathers ad request parameters into one map and then passes the
 * map to a subclass's createUrl, which turns it into an HttpUrl. The parameters come from
 * AdConfig, DeviceInfo, the default locale, and this builder's placement and videoOnly flag. A
 * later put replaces an earlier value with the same key, so the order of steps in buildUrl decides
 * which source wins. Each call reads the current AdConfig and device state again.
 */
package app.ads.vast;

import android.graphics.Point;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import device.info.DeviceInfo;

import java.util.HashMap;
import java.util.Locale;

import okhttp3.HttpUrl;

public abstract class AdUrlBuilder {
    private final String placement;
    /**
     * When true, application/javascript is left out of the mime_types list.
     */
    private final boolean videoOnly;

    public AdUrlBuilder(String placement, boolean videoOnly) {
        this.placement = placement;
        this.videoOnly = videoOnly;
    }

    /**
     * Returns whatever createUrl makes of the map; for UriTemplateAdUrlBuilder that is null when
     * the template fails.
     */
    public HttpUrl buildUrl() {
        final AdConfig adConfig = AdConfig.getInstance();
        final DisplayMetrics displayMetrics = DeviceInfo.getDisplayMetrics();
        final String advertisingId = DeviceInfo.getDefaultDeviceId();
        final String userEmail = adConfig.getEmailPref().getValue();
        final HashMap<String, String> params = new HashMap<>();
        params.put("version", "1.0");
        params.put("platform", adConfig.getPlatform());
        params.put("vast_version", "3.0");
        params.put("ad_space", adConfig.getAdSpace());
        params.put("storefront", adConfig.getStorefront());
        params.put("placement", placement);
        params.put("did", adConfig.getDeviceId());
        params.put("features", adConfig.getFeatures());
        params.put("package_id", adConfig.getPackageId());
        params.put("app_version", adConfig.getAppVersion());
        params.put("language", Locale.getDefault().getLanguage());
        if (videoOnly) {
            params.put("mime_types", "image/png,image/gif,image/jpeg,image/pjpeg,video/mp4,video/mpeg,text/html");
        } else {
            params.put("mime_types", "image/png,image/gif,image/jpeg,image/pjpeg,video/mp4,video/mpeg,text/html,application/javascript");
        }
        // Extras go in after the fixed parameters, so they can override any of them. The keys
        // written below overwrite extras that share a name.
        final HashMap<String, String> adParams = AdConfig.getInstance().getExtraParams();
        String value;
        for (String key : adParams.keySet()) {
            value = adParams.get(key);
            if (value != null) {
                params.put(key, value);
            }
        }
        // With ads enabled, the template placeholders are sent. Otherwise the real screen size
        // goes out: a 1080x1920 screen gives width=1080 and height=1920. Both are omitted when the
        // size is unknown.
        if (adConfig.isAdsEnabled()) {
            params.put("width", adConfig.getWidthTemplate());
            params.put("height", adConfig.getHeightTemplate());
        } else {
            Point screenPoint = DeviceInfo.getScreenSize();
            if (screenPoint != null) {
                params.put("width", Integer.toString(screenPoint.x));
                params.put("height", Integer.toString(screenPoint.y));
            }
        }
        // The density is sent as text, so 2.625 becomes "2.625". It is skipped when display
        // metrics are unavailable.
        if (displayMetrics != null) {
            params.put("pixel_ratio", String.valueOf(displayMetrics.density));
        }
        // Codes other than 1 and 2 leave network_type out of the request.
        if (adConfig.getConnectionType() == 1) {
            params.put("network_type", "wifi");
        } else if (adConfig.getConnectionType() == 2) {
            params.put("network_type", "cell");
        }
        // ifa and email are added only when non-null and non-empty.
        if (!TextUtils.isEmpty(advertisingId)) {
            params.put("ifa", advertisingId);
        }
        if (!TextUtils.isEmpty(userEmail)) {
            params.put("email", userEmail);
        }
        return createUrl(params);
    }

    /**
     * Turns the finished parameter map, which is built fresh on each buildUrl call, into the
     * request URL.
     */
    protected abstract HttpUrl createUrl(HashMap<String, String> params);
}
