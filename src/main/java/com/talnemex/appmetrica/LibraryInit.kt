/*
 * On receiving a broadcast, activates AppMetrica with the application's API key and turns on
 * activity auto-tracking. It then registers three forwarding receivers on the local broadcast
 * manager, one each for ecommerce, event and action broadcasts. A volatile companion field
 * remembers which manager got them, so repeat broadcasts skip registering on the same instance.
 */
package com.talnemex.appmetrica

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import analytics2.AppMetricaActionReceiver
import analytics2.AppMetricaEventReporter
import analytics2.MetricaKeys
import analytics2.PaymentReceiver
import base.AppContextHolder
import com.talnemex.utils.LocalBroadcastManager
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class LibraryInit : BroadcastReceiver() {
    
    private companion object {
        // The broadcast manager that the forwarding receivers are registered with
        @Volatile
        var registeredWith: LocalBroadcastManager? = null
    }
    
    override fun onReceive(context: Context, intent: Intent) {
        val application = AppContextHolder.getApplication()
        
        YandexMetrica.activate(
            application,
            YandexMetricaConfig.newConfigBuilder(application.getString(MetricaKeys.apiKey)).build())
        YandexMetrica.enableActivityAutoTracking(application)
        
        // Forward the app's local analytics broadcasts to AppMetrica
        LocalBroadcastManager.requireInstance().takeIf { it !== registeredWith }?.let { lbm ->
            registeredWith = lbm
            // Reached only when requireInstance returns a manager other than the remembered one,
            // as on the first broadcast, so each manager instance gets one set of three receivers.
            lbm.registerReceiver(PaymentReceiver(), IntentFilter("if_analytics_ecommerce_v4"))
            lbm.registerReceiver(AppMetricaEventReporter(), IntentFilter("if_analytics_event"))
            lbm.registerReceiver(AppMetricaActionReceiver(), IntentFilter("if_analytics_action"))
        }
    }
}
