package display;

/**
 * Holds resource ids for the device id settings.
 */
public final class DeviceIdResIds {
    public static final int resourceId = com.talnemex.smartphone.R.integer.device_id_mode;
}
