/*
 * Builds the Cast framework's options: it reads a receiver app id from string resources, uses
 * media options that name MainActivity as the expanded controller with null notification options,
 * and adds one extra session provider built from the app context.
 */
package com.talnemex.smartphone.features.chromecast

import android.content.Context
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.talnemex.smartphone.screens.main.MainActivity
import res.StringRes
import cast.StbCategory

class CastOptionsProvider : OptionsProvider {
    override fun getCastOptions(context: Context): CastOptions {
        // The builder takes a class name string, so the activity is passed by its fully qualified
        // name.
        val expandedController = MainActivity::class.java.name
        return CastOptions.Builder()
            .also {
                // A blank receiver id leaves the builder's default in place.
                val appId = context.getString(StringRes.cast_app_id).takeIf { it.isNotBlank() }
                if (appId != null) {
                    it.setReceiverApplicationId(appId)
                }
            }
            .setCastMediaOptions(
                CastMediaOptions.Builder()
                    .setNotificationOptions(null)
                    .setExpandedControllerActivityClassName(expandedController)
                    .build()
            )
            .build()
    }

    /**
     * Returns a new list on each call, holding a single StbCategory.
     */
    override fun getAdditionalSessionProviders(appContext: Context): List<SessionProvider> {
        return mutableListOf<SessionProvider>().apply {
            add(StbCategory(appContext))
        }
    }
}
