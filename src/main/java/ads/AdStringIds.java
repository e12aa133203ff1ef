package ads;

import app.R;

/**
 * The string resource ids of the advertisement library's setup: its config (the ad server's default
 * URL) and its options section's title and labels.
 */
public final class AdStringIds {
    public final static int configResId = R.string.ad_server_default_url;
    public final static int titleResId = R.string.ad_options_title;
    public final static int serverLabelResId = R.string.ad_server_url_label;
    public final static int emailLabelResId = R.string.ad_email_label;

    private AdStringIds() {
    }
}
