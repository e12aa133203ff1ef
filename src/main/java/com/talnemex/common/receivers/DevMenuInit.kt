/*
 * Registers developer-menu entries whenever this receiver gets a broadcast. A switch in the "log"
 * group and two search commands all act on the same curl-log preference. Further search commands
 * force purchase revalidation and edit the ad player URL preference. All registration happens
 * inside onReceive, so the entries exist only after a broadcast reaches it.
 */
package com.talnemex.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.talnemex.common.StringResources
import com.talnemex.common.api.CurlLogEnabledPreference
import com.talnemex.common.features.advertisement.AdPlayerUrlPreference
import com.talnemex.common.payments.inapp.InAppBilling
import commandhandlers.EditPreferenceCommand
import commandhandlers.SetPreferenceCommand
import commands.SearchCommandRouter
import devmenu.DevMenu
import devmenuitems.PreferenceSwitchItem

class DevMenuInit : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // One local reference backs the menu switch and both enable and disable commands, so they
        // all read and write one preference.
        val curlLogEnabledPreference = CurlLogEnabledPreference
        DevMenu.getInstance()
                .group("log")
                .add(PreferenceSwitchItem(StringResources.curlLogTitle, curlLogEnabledPreference))

        SearchCommandRouter.getInstance()
                .register("curl-log-enable", SetPreferenceCommand(curlLogEnabledPreference, true, "cUrl log enabled"))
                .register("curl-log-disable", SetPreferenceCommand(curlLogEnabledPreference, false, "cUrl log disabled"))
                .register("check-purchases") { checkPurchases(it) }
                .register("set-ad-player", EditPreferenceCommand(AdPlayerUrlPreference, "new url"))
    }


    /**
     * The text passed with the command is ignored; any invocation just triggers
     * forceValidatePurchases.
     */
    private fun checkPurchases(args: String) {
        InAppBilling.forceValidatePurchases()
    }
}
