/*
 * On receiving a broadcast, fills the developer tooling. It registers named search commands with
 * SearchCommandRouter, then adds items to five overlay channels, each given a priority and a
 * category label: general (0), device (1), log (2), player (3) and logv2 (5). Values such as the
 * version and the signature hash are computed once here, while ComputedItem entries produce theirs
 * each time value() is called.
 */
package com.talnemex.tools.dev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import devmenu.BlockingOverlayHolder;

import base.AppContextHolder;

import appinfo.AppInfo;

import devlabels.DevKeys;

import commands.SearchCommandRouter;

import commandhandlers.SetPreferenceCommand;

import devcommands.ApiHostCommand;
import devcommands.CommandAction;
import devcommands.DeviceIdCommand;
import devcommands.DevHostDefaultCommand;
import devcommands.DevHostSetCommand;
import devcommands.DevMenuEnableCommand;
import devcommands.PlayerInfoCommand;
import devcommands.PlayerRenderCommand;
import devcommands.ProxyCommand;
import devcommands.RcuCommand;
import devcommands.ScreenFlagsCommand;
import devcommands.SetPlayerCommand;
import devcommands.StatusCommand;
import devcommands.TestCommand;
import devcommands.TestModeCommand;
import devcommands.TestingCommand;

import com.talnemex.libdeviceutils.DeviceIdUtils;

import com.talnemex.utils.TvLog;

import devitems.ComputedItem;
import devitems.ConfigItem;
import devitems.DevItem;
import devitems.PlayerInfoItem;
import devitems.PlayerMetricsItem;
import devitems.PlayerStateItem;
import devitems.ValueItem;
import devitems.VerbosityItem;

import player.holder.PlaybackTitle;

import java.text.SimpleDateFormat;
import java.util.Locale;

import config.ApiConfigProvider;

public class LibraryInit extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Commands that only store a preference use SetPreferenceCommand with the preference, the
        // value and a message. log-enable and log store true in the verbose log preference,
        // log-disable stores false, and dm-disable stores false in the dev menu state. dm-enable
        // and dme share DevMenuEnableCommand, and the three host commands all receive the
        // ApiConfigProvider singleton.
        SearchCommandRouter.getInstance()
                .register("log-enable", new SetPreferenceCommand<>(TvLog.getVerbosePreference(), true, "log enabled"))
                .register("log", new SetPreferenceCommand<>(TvLog.getVerbosePreference(), true, "log enabled"))
                .register("log", new SetPreferenceCommand<>(TvLog.getVerbosePreference(), true, "log enabled"))
                .register("log-disable", new SetPreferenceCommand<>(TvLog.getVerbosePreference(), false, "log disabled"))
                .register("dm-enable", new DevMenuEnableCommand())
                .register("dme", new DevMenuEnableCommand())
                .register("dm-disable", new SetPreferenceCommand<>(BlockingOverlayHolder.getInstance().getDevMenuState(), false, "Dev menu disabled"))
                .register("dm", new CommandAction() {
                    @Override
                    public void execute(final String params) {
                        // Unlike dm-enable and dm-disable, dm flips the dev menu from its current
                        // state and ignores params.
                        BlockingOverlayHolder.getInstance().toggleDevMenu();
                    }
                })
                .register("testing", new TestingCommand())
                .register("test", new TestCommand())
                .register("testmode", new TestModeCommand())
                .register("prender", new PlayerRenderCommand())
                .register("pinfo", new PlayerInfoCommand())
                .register("setp", new SetPlayerCommand())
                .register("did", new DeviceIdCommand())
                .register("dev-host-set", new DevHostSetCommand(ApiConfigProvider.getInstance(), "New host"))
                .register("dev-host-default", new DevHostDefaultCommand(ApiConfigProvider.getInstance(), "New host"))
                .register("st", new StatusCommand())
                .register("api", new ApiHostCommand(ApiConfigProvider.getInstance(), "New host"))
                .register("sf", new ScreenFlagsCommand())
                .register("rcu-disable", new RcuCommand(false))
                .register("rcu-enable", new RcuCommand(true))
                .register("proxy", new ProxyCommand());
        // Both log channels show a VerbosityItem over the same TvLog verbose preference that the
        // log commands write, so a change made through any of them concerns one setting.
        BlockingOverlayHolder.getInstance().channel("log").priority(2).category(DevKeys.logSectionLabel).add(new VerbosityItem(DevKeys.logVerboseLabel, TvLog.getVerbosePreference()));
        BlockingOverlayHolder.getInstance().channel("logv2").priority(5).category(DevKeys.logV2SectionLabel).add(new VerbosityItem(DevKeys.logV2VerboseLabel, TvLog.getVerbosePreference()));
        // AppSignatureHelper.getSignatureHash throws when no hash can be produced, which would end
        // onReceive before the device and player channels are filled.
        BlockingOverlayHolder.getInstance().channel("general").priority(0).category(DevKeys.generalSectionLabel)
                .add(new ValueItem(DevKeys.versionLabel, AppInfo.getVersionName(context)))
                .add(new ValueItem(DevKeys.signatureHashLabel, AppSignatureHelper.getSignatureHash(context)))
                .add(new ConfigItem(DevKeys.apiConfigLabel, ApiConfigProvider.getInstance()));
        BlockingOverlayHolder.getInstance().channel("device").priority(1).category(DevKeys.deviceSectionLabel)
                .add(new ValueItem(DevKeys.modelLabel, Build.MODEL))
                .add(new ValueItem(DevKeys.manufacturerLabel, Build.MANUFACTURER))
                .add(new ComputedItem(DevKeys.timeZoneLabel) {
                    @Override
                    public String value() {
                        // The formatter is built on each call with the current default locale and
                        // formats the current time, so the shown zone follows later changes to the
                        // device's time zone.
                        return new SimpleDateFormat("ZZZZ", Locale.getDefault()).format(System.currentTimeMillis());
                    }
                })
                .add(new ComputedItem(DevKeys.deviceIdLabel) {
                    @Override
                    public String value() {
                        // Uses the context from AppContextHolder rather than the receiver's
                        // context, and reads the id each time the value is requested.
                        return DeviceIdUtils.getDeviceId(AppContextHolder.getContext());
                    }
                })
                .add(new ComputedItem(DevKeys.playbackTitleLabel) {
                    @Override
                    public String value() {
                        return PlaybackTitle.getInstance().getTitle();
                    }
                });
        BlockingOverlayHolder.getInstance().channel("player").priority(3).category(DevKeys.playerSectionLabel)
                .add(new PlayerInfoItem())
                .add(new PlayerStateItem())
                .add(new PlayerMetricsItem())
                .add(new DevItem(DevKeys.testingLabel) {
                    @Override
                    public void run() {
                        // Runs a new instance of the command class registered as "testing",
                        // passing null params.
                        new TestingCommand().execute(null);
                    }
                });
    }
}
