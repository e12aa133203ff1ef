/*
 * Holds the user agent and date list behind HeartBeatResult, with value-based equals, hashCode and
 * toString.
 */
package heartbeat;

import java.util.List;
import java.util.Objects;

final class HeartBeatResultImpl extends HeartBeatResult {
    private final String userAgent;
    private final List<String> usedDates;

    /**
     * A null argument throws NullPointerException naming its field; the list is stored by
     * reference, so later changes to it show through usedDates.
     */
    HeartBeatResultImpl(String str, List<String> list) {
        Objects.requireNonNull(str, "Null userAgent");
        this.userAgent = str;
        Objects.requireNonNull(list, "Null usedDates");
        this.usedDates = list;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        // Compares against any HeartBeatResult through its accessors, so two results are equal
        // when their user agents and list contents match, whichever implementation they are.
        if (obj instanceof HeartBeatResult) {
            HeartBeatResult heartBeatResultImpl = (HeartBeatResult) obj;
            if (!this.userAgent.equals(heartBeatResultImpl.userAgent()) || !this.usedDates.equals(heartBeatResultImpl.usedDates())) {
                z = false;
            }
            return z;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines both field hashes with the multiplier 1000003, using the same fields as equals
        // so equal results hash alike.
        return ((1000003 ^ this.userAgent.hashCode()) * 1000003) ^ this.usedDates.hashCode();
    }

    @Override
    public List<String> usedDates() {
        return this.usedDates;
    }

    @Override
    public String userAgent() {
        return this.userAgent;
    }

    @Override
    public String toString() {
        return "HeartBeatResult{userAgent=" + this.userAgent + ", usedDates=" + this.usedDates + "}";
    }
}
