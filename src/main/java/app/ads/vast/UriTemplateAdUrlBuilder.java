/*
 * Turns AdUrlBuilder's parameter map into a URL by expanding the URI template string given at
 * construction.
 */
package app.ads.vast;

import com.damnhandy.uri.template.MalformedUriTemplateException;
import com.damnhandy.uri.template.UriTemplate;
import com.damnhandy.uri.template.VariableExpansionException;

import com.talnemex.utils.TvLog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

public class UriTemplateAdUrlBuilder extends AdUrlBuilder {
    private final String urlTemplate;

    public UriTemplateAdUrlBuilder(String placement, String urlTemplate, boolean videoOnly) {
        super(placement, videoOnly);
        this.urlTemplate = urlTemplate;
    }

    @Override
    protected HttpUrl createUrl(HashMap<String, String> params) {
        UriTemplate uriTemplate;
        String url;
        // A malformed template or a failed expansion is logged and yields null, so callers of
        // buildUrl must handle a null URL.
        try {
            uriTemplate = UriTemplate.fromTemplate(urlTemplate);
            // Each map entry is bound as a template variable before the template is expanded.
            for (Map.Entry<String, String> stringParamEntry : params.entrySet()) {
                uriTemplate.set(stringParamEntry.getKey(), stringParamEntry.getValue());
            }
            url = uriTemplate.expand();
        } catch (VariableExpansionException | MalformedUriTemplateException exception) {
            TvLog.errorWithThrowable(this, exception);
            return null;
        }
        // HttpUrl.parse also returns null when the expanded string is not a valid http or https
        // URL.
        return HttpUrl.parse(url);
    }
}
