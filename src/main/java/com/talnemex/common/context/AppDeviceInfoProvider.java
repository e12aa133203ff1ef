package com.talnemex.common.context;

import com.talnemex.common.TvApplication;
import com.talnemex.common.api.auth.device.Device;
import com.talnemex.common.api.auth.device.DeviceInfo;
import com.talnemex.libdeviceutils.DeviceIdUtils;

import app.AppUtils;
import logging.DeviceInfoProvider;
import player.PlayerHolder;

/**
 * Every value is read fresh on each call and nothing is cached, so results follow the current
 * application, device and player state.
 */
public class AppDeviceInfoProvider implements DeviceInfoProvider {
    @Override
    public String getDeviceIdentifier() {
        return AppUtils.getDeviceIdentifier(TvApplication.Companion.getInstance());
    }

    @Override
    public String getDeviceKey() {
        return AppUtils.getDeviceKey(TvApplication.Companion.getInstance());
    }

    @Override
    public String getDeviceId() {
        return DeviceInfo.INSTANCE.getId();
    }

    @Override
    public String getDeviceBrand() {
        return DeviceIdUtils.getDeviceBrand();
    }

    @Override
    public String getScreenResolution() {
        return DeviceIdUtils.getScreenResolution(TvApplication.Companion.getInstance());
    }

    @Override
    public String getPlayerName() {
        // PlayerHolder's current instance is queried on every call, so the name reflects whichever
        // player is active at the moment.
        return PlayerHolder.getInstance().getPlayerName();
    }

    @Override
    public String getReferrer() {
        return Device.Companion.getReferrer();
    }

    @Override
    public String getEmptyValue() {
        // Callers get an empty string for "no value" instead of null.
        return "";
    }
}
