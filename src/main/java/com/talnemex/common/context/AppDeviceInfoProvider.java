package com.talnemex.common.context;

import com.talnemex.common.TvApplication;
import com.talnemex.common.api.auth.device.Device;
import com.talnemex.common.api.auth.device.DeviceInfo;
import com.talnemex.common.payments.inapp.InAppBilling;
import com.talnemex.libdeviceutils.DeviceIdUtils;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils;

import android.os.Build;

import appinfo.AppInfo;
import logging.DeviceInfoProvider;

/**
 * Every value is read fresh on each call and nothing is cached, so results follow the current
 * application, device and player state.
 */
public class AppDeviceInfoProvider implements DeviceInfoProvider {
    @Override
    public String getAppVersionName() {
        return AppInfo.getVersionName(TvApplication.Companion.getInstance());
    }

    /**
     * The app and its core libraries are built together, so they share one version.
     */
    @Override
    public String getCoreVersionName() {
        return getAppVersionName();
    }

    @Override
    public String getDeviceDisplayName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    @Override
    public String getBrand() {
        return getDeviceBrand();
    }

    /**
     * The app uses no conditional-access system, so there is no CAS id.
     */
    @Override
    public String getCasId() {
        return getEmptyValue();
    }

    @Override
    public String getBillingInfo() {
        return "in-app billing available: " + InAppBilling.INSTANCE.getServiceAvailable().getValue();
    }

    @Override
    public String getDeviceIdentifier() {
        return DeviceIdUtils.getDeviceId(TvApplication.Companion.getInstance());
    }

    @Override
    public String getDeviceKey() {
        return DeviceIdUtils.getResolutionString(TvApplication.Companion.getInstance().getResources().getDisplayMetrics());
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
        // The current player type is queried on every call, so the name reflects whichever
        // player is active at the moment.
        return PlayerUtils.getCurrentPlayerName();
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
