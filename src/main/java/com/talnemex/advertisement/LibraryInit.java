package com.talnemex.advertisement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import commands.SearchCommandRouter;

import handlers.TextPreferenceCommand;
import handlers.UrlPreferenceCommand;

import options.OptionsRegistry;

import items.PreferenceItem;

import ads.AdSettings;
import ads.AdStringIds;

/**
 * Broadcast receiver that sets up advertising settings, search commands and an options section
 * when the app starts.
 */
public class LibraryInit extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
		// Settings must be initialised from the config string before the preferences below are
		// read from them.
		AdSettings.getInstance().init(context.getString(AdStringIds.configResId));

        // register returns the router, so the two commands can be chained.
        SearchCommandRouter.getInstance()
                .register("ad-server-set", new UrlPreferenceCommand(AdSettings.getInstance().getServerUrlPreference(), "Set ad url"))
                .register("ad-email-set", new TextPreferenceCommand(AdSettings.getInstance().getEmailPreference(), "Set ad email"));


        // Order 4 sets where this section sits among the other options sections.
        OptionsRegistry.getInstance().addSection("advertisement")
                .setOrder(4)
                .setTitle(AdStringIds.titleResId)
                .addItem(new PreferenceItem(AdStringIds.serverLabelResId, AdSettings.getInstance().getServerUrlPreference()))
                .addItem(new PreferenceItem(AdStringIds.emailLabelResId, AdSettings.getInstance().getEmailPreference()));
    }
}
