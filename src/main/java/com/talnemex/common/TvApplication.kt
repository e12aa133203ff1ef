/*
 * Sets up the application process: it wraps the base context for locale and density, picks the
 * theme mode, and clears stale cache when the app name resource changes. Then, only in a process
 * that ProcessChecker accepts, it opens the Toothpick root scope and starts logging, payments,
 * analytics and broadcast receivers. Steps before the process check run in every process of the
 * app. The companion object offers static-style access to the instance, WebView and advertising
 * support flags, and the shared context wrapper.
 */
package com.talnemex.common

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.view.View
import android.webkit.CookieManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.edit
import com.talnemex.common.api.auth.device.RosingDeviceTypeCalculator
import com.talnemex.common.api.auth.items.AccessToken
import com.talnemex.common.api.errors.GlobalErrorHandler
import com.talnemex.common.payments.PaymentAnalytics
import com.talnemex.common.payments.inapp.InAppBilling
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.tools.preferences.SharedPreferencesHolder
import com.talnemex.tools.preferences.StringPreference
import com.talnemex.utils.LocalBroadcastManager
import com.talnemex.utils.TvLog
import com.talnemex.common.context.AppDeviceInfoProvider
import com.talnemex.common.context.TvDensityConverter
import com.talnemex.common.context.ActivityLifecycleLogger
import app.display.UserAgent
import app.locale.LocaleManager
import localization.LocaleCache
import analytics.AnalyticsTracker
import bugreport.BugReportReceiver
import com.talnemex.common.content.votes.VoteStateManager
import base.AppContextHolder
import config.ApiConfigProvider
import process.ProcessChecker
import app.lifecycle.ActivityHolder
import app.lifecycle.InitializerRegistry
import java.io.File
import toothpick.ktp.KTP

class TvApplication : AppContextHolder() {

    // The delegate's getter gets its own JVM name, so it does not clash with getUserAgent() below.
    @get:JvmName("userAgentByLazy")
    private val userAgent: UserAgent by lazy { UserAgent.getInstance(this) }

    /**
     * Both the manifest RTL flag and an RTL layout direction must hold, and the value is computed
     * once, so a later configuration change is not seen.
     */
    private val isRtl by lazy {
        applicationInfo.flags and ApplicationInfo.FLAG_SUPPORTS_RTL != 0 &&
            resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * Preferences are initialized before the context is wrapped, so they are ready before
     * onCreate, where clearCacheOnAppChange reads StringPreference.
     */
    override fun attachBaseContext(base: Context) {
        SharedPreferencesHolder.getInstance().init(base)
        super.attachBaseContext(wrapContext(base))
    }

    override fun onCreate() {
        ApiConfigProvider.getInstance().setDefaultValue(getString(Str.defaultApiConfig))
        // A blank resource leaves the default night mode untouched; "light" and "dark" force a
        // mode, and any other value follows the system setting.
        getString(Str.themeMode).takeIf { it.isNotBlank() }?.let {
            AppCompatDelegate.setDefaultNightMode(
                when (it) {
                    "light" -> AppCompatDelegate.MODE_NIGHT_NO
                    "dark" -> AppCompatDelegate.MODE_NIGHT_YES
                    else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                }
            )
        }
        // Runs before super.onCreate and the process check, so the cache is compared and cleared
        // in every process.
        clearCacheOnAppChange()
        super.onCreate()
        if (ProcessChecker.instance.check(this)) {
            TvLog.setDeviceInfo(AppDeviceInfoProvider())
            TvLog.logDeviceInfo(this, this)
            // Modules are installed into the root scope in this order, before any of the bindings
            // below run.
            KTP.openRootScope()
                .installModules(coreModules())
                .installModules(dataModules())
                .installModules(networkModules())
                .installModules(uiModules())
                .installModules(paymentModules())
            GlobalErrorHandler.init()
            PaymentAnalytics.bind()
            RosingDeviceTypeCalculator.bind()
            registerReceivers()
            InitializerRegistry.register(this, ActivityLifecycleLogger())
            AnalyticsTracker.trackAppLaunch(packageName)
            // The handler reads the lazy userAgent on each call, so UserAgent is only created when
            // a link is first handled.
            UrlContentHelper.onLinkHandler = { userAgent.sanitizedUserAgent }
            InAppBilling.initOnForeground()
        }
    }

    fun getUserAgent(): UserAgent = userAgent

    private fun registerReceivers() {
        val filter = IntentFilter(".handle_send_log")
        LocalBroadcastManager.requireInstance().registerReceiver(BugReportReceiver(), filter)
        // The rate-the-app offer: UserVoteHelper asks for it once the launches and watches are enough.
        LocalBroadcastManager.requireInstance().registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) = VoteStateManager.showVote()
        }, IntentFilter("UserVoteHelper.action_show_vote_for_us"))
        // Locale changes come from the system, so this receiver is registered on the application
        // context rather than with the local broadcast manager.
        registerReceiver(LocaleReceiver(), IntentFilter(Intent.ACTION_LOCALE_CHANGED))
    }

    /**
     * Example: if the stored "app_name" differs from Str.appName, every entry of the cache
     * directory is deleted, and the access token is reset only when Bool.clearCache is true. The
     * new name is then saved, so the next launch with the same name skips all of this. Errors
     * while deleting are swallowed by runCatching.
     */
    private fun clearCacheOnAppChange() {
        val appName = getString(Str.appName)
        if (StringPreference("app_name").value != appName) {
            val clearCache = resources.getBoolean(Bool.clearCache)
            val context = AppContextHolder.requireInstance().applicationContext
            val cacheDir = context.cacheDir
            runCatching {
                File(cacheDir, "").list()?.forEach {
                    File(cacheDir, it).deleteRecursively()
                }
            }
            SharedPreferencesHolder.getInstance().sharedPreferences.edit {
                if (clearCache) {
                    with(AccessToken) { resetToken() }
                }
                putString("app_name", appName)
            }
        }
    }

    private class LocaleReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LocaleCache.invalidateCache(context)
        }
    }

    companion object {
        /**
         * The cast throws if the holder's instance is not a TvApplication.
         */
        val instance: TvApplication by lazy { AppContextHolder.requireInstance() as TvApplication }

        @JvmName("requireTvApplication") fun getInstance(): TvApplication = instance

        /**
         * CookieManager.getInstance() can throw when the WebView package is missing or unusable,
         * so any Throwable counts as no WebView; the result is cached for the life of the process.
         */
        val hasWebView by lazy {
            if (AppContextHolder.requireInstance().packageManager.hasSystemFeature("android.software.webview")) {
                try {
                    CookieManager.getInstance()
                    true
                } catch (t: Throwable) {
                    false
                }
            } else {
                false
            }
        }

        val isAdvertisementSupported by lazy {
            hasWebView && AppContextHolder.requireInstance().resources.getBoolean(Bool.advertisementSupported)
        }

        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        fun goToHome() {
            ActivityHolder.current()?.startActivity(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME))
        }

        /**
         * The locale wrapper is always applied, and the density conversion is added on top only
         * when Bool.rtlDensity is true.
         */
        fun wrapContext(base: Context): Context {
            val localized = LocaleManager.wrapContext(base)
            return if (localized.resources.getBoolean(Bool.rtlDensity)) {
                TvDensityConverter.applyTargetDensity(localized)
            } else {
                localized
            }
        }
    }
}
