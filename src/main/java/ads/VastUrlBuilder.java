package ads;

import app.ads.vast.AdConfig;
import app.ads.vast.AdUrlBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * The VAST request of the ad server that the server URL preference names: the ad parameters go
 * into its query. Used when that preference is changed from its default, in place of the stream's
 * own URL template; null when the server URL is not a valid http(s) URL.
 */
public class VastUrlBuilder extends AdUrlBuilder {

    public VastUrlBuilder(String placement, boolean videoOnly) {
        super(placement, videoOnly);
    }

    @Override
    protected HttpUrl createUrl(HashMap<String, String> params) {
        HttpUrl server = HttpUrl.parse(String.valueOf(AdConfig.getInstance().getServerUrlPref().getValue()));
        if (server == null) {
            return null;
        }
        HttpUrl.Builder builder = server.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }
}
