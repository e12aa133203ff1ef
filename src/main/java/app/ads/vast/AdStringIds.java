/*
 * Exposes four string resource ids from the app's R class as constants.
 */
package app.ads.vast;

import app.R;

public final class AdStringIds {
    public final static int adTitleId = R.string.ad_title;
    public final static int adSkipId = R.string.ad_skip;
    public final static int adCloseId = R.string.ad_close;
    public final static int adRetryId = R.string.ad_retry;
}
