/*
 * Maps the connection category to an int: 0 when there is no context holder or the category is
 * "o", 1 for "w", and 2 for any other category.
 */
package device.info;

import app.ads.vast.ConnectionTypeProvider;
import base.AppContextHolder;

import com.talnemex.libdeviceutils.DeviceIdUtils;

public class DeviceTypeProvider extends ConnectionTypeProvider {
    @Override
    public int getConnectionType() {
        AppContextHolder appContextHolderB = AppContextHolder.getInstance();
        if (appContextHolderB == null) {
            return 0;
        }
        String connectionCategory = DeviceIdUtils.getConnectionCategory(appContextHolderB);
        if (!connectionCategory.equals("o")) {
            return !connectionCategory.equals("w") ? 2 : 1;
        }
        return 0;
    }
}
