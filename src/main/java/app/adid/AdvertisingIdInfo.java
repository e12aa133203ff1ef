/*
 * Holds an advertising identifier and its limit-tracking flag, with no setters to change them
 * after construction; the getter turns a null identifier into an empty string, while toString
 * prints the raw value, so null appears there as "null".
 */
package app.adid;

public class AdvertisingIdInfo {

    private String advertisingId;
    private boolean limitAdTracking;

    public AdvertisingIdInfo(String advertisingId, boolean limitAdTracking) {
        this.advertisingId = advertisingId;
        this.limitAdTracking = limitAdTracking;
    }

    public String getAdvertisingId() {
        return advertisingId != null ? advertisingId : "";
    }

    public boolean isLimitAdTrackingEnabled() {
        return limitAdTracking;
    }

    @Override
    public String toString() {
        return "AdInfo{advertisingId='" + advertisingId + "', limitAdTrackingEnabled=" + limitAdTracking + "}";
    }
}
