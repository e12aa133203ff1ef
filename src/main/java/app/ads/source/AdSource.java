/*
 * Contract for an ad provider that fetches its ad space asynchronously and reports its platform.
 */
package app.ads.source;

import kotlinx.coroutines.Deferred;

public interface AdSource {
    interface Callback {

    }

    void setCallback(Callback adCallback);

    Deferred<String> fetchAdSpace();

    String getPlatform();
}
