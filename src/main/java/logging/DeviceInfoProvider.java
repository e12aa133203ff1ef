package logging;

/**
 * Device and build facts that TvLog writes into its device diagnostics text.
 */
public interface DeviceInfoProvider {
    String getAppVersionName();

    String getCoreVersionName();

    String getDeviceDisplayName();

    String getBrand();

    String getReferrer();

    String getDeviceId();

    String getCasId();

    String getBillingInfo();

    String getDeviceIdentifier();

    String getDeviceKey();

    String getDeviceBrand();

    String getScreenResolution();

    String getPlayerName();

    String getEmptyValue();
}
