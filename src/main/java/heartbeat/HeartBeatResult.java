/*
 * Value type pairing a user agent string with a list of used dates; create builds the
 * package-private implementation.
 */
package heartbeat;

import java.util.List;

public abstract class HeartBeatResult {
    public static HeartBeatResult create(String str, List<String> list) {
        return new HeartBeatResultImpl(str, list);
    }

    public abstract List<String> usedDates();

    public abstract String userAgent();
}
