/*
 * On receiving a broadcast, wires log sharing into the developer tools. A "send-log" search
 * command and an item in the overlay's "log" channel both call LogShareHelper.shareAppLogs, while
 * an item in the "logv2" channel calls LogcatShareHelper.shareLogs instead.
 */
package com.talnemex.logcat.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import commands.SearchCommandRouter;

import devcommands.CommandAction;

import devitems.DevItem;

import devmenu.BlockingOverlayHolder;

import app.logcat.LogShareHelper;
import app.logcat.LogcatShareHelper;

import logshare.ShareStrings;

public class LibraryInit extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        SearchCommandRouter.getInstance()
                .register("send-log", new CommandAction() {
                    @Override
                    public void execute(final String params) {
                        // The params string is not used; any arguments still share the same logs.
                        LogShareHelper.shareAppLogs();
                    }
                });
        BlockingOverlayHolder.getInstance().channel("log").add(new DevItem(ShareStrings.shareLogLabel) {
            @Override
            public void run() {
                LogShareHelper.shareAppLogs();
            }
        });
        BlockingOverlayHolder.getInstance().channel("logv2").add(new DevItem(ShareStrings.shareLogcatLabel) {
            @Override
            public void run() {
                LogcatShareHelper.shareLogs();
            }
        });
    }
}
