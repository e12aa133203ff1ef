/*
 * This receiver initialises the AdConfig singleton from a string resource and then exposes two of
 * its preferences, the ad server URL and the email, in two places. The first is as "ad-server-set"
 * and "ad-email-set" search commands that edit them; the second is as items in an "advertisement"
 * options section with order 4. Initialisation comes first, so the preference objects fetched
 * afterwards come from the configured singleton.
 */
package com.talnemex.advertisement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import commands.SearchCommandRouter;

import commandhandlers.EditPreferenceCommand;

import options.OptionsRegistry;

import items.PreferenceItem;

import app.ads.vast.AdConfig;
import ads.AdStringIds;

public class LibraryInit extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
		// This must run before the getServerUrlPref and getEmailPref calls below, which all read
		// from the same singleton.
		AdConfig.getInstance().init(context.getString(AdStringIds.configResId));

        // register returns the router, which lets the two registrations be chained. Each command
        // wraps the preference object itself, so its edits go to the same preference the options
        // item shows.
        SearchCommandRouter.getInstance()
                .register("ad-server-set", new EditPreferenceCommand(AdConfig.getInstance().getServerUrlPref(), "Set ad url"))
                .register("ad-email-set", new EditPreferenceCommand(AdConfig.getInstance().getEmailPref(), "Set ad email"));


        // setOrder(4) places this section relative to sections added elsewhere; setTitle and
        // addItem chain on the same section object.
        OptionsRegistry.getInstance().addSection("advertisement")
                .setOrder(4)
                .setTitle(AdStringIds.titleResId)
                .addItem(new PreferenceItem(AdStringIds.serverLabelResId, AdConfig.getInstance().getServerUrlPref()))
                .addItem(new PreferenceItem(AdStringIds.emailLabelResId, AdConfig.getInstance().getEmailPref()));
    }
}
