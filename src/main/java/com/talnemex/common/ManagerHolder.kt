/*
 * Collects app-wide managers, payment pending handlers and observe use cases on one object, so
 * callers reach them through ManagerHolder instead of naming each singleton. Every property except
 * ntp only stores a reference to an existing object. As a result, the first access to
 * ManagerHolder loads all of them in declaration order. ntp is the one value built here, and it
 * reads the application context, so ManagerHolder must not be touched before AppContextHolder has
 * an instance.
 */
package com.talnemex.common

import base.AppContextHolder
import com.talnemex.common.api.network.NetworkInfoCache
import com.talnemex.common.content.accessability.ObserveWatchAvailabilityState
import com.talnemex.common.content.favorites.FavoritesManager
import com.talnemex.common.content.products.ObserveAllFeaturedProducts
import com.talnemex.common.content.purchasableContent.ObservePurchasable
import com.talnemex.common.content.stream.cases.GetPreviewStreamItem
import com.talnemex.common.features.downloads.DownloadsManager
import com.talnemex.common.features.products.ObservePurchasableStatus
import com.talnemex.common.features.reminders.ReminderNotificationManager
import com.talnemex.common.features.viewmodels.personal.subscriptions.ObserveSubscriptionsState
import com.talnemex.common.helpers.time.Ntp
import com.talnemex.common.payments.PaymentPendingsManager
import com.talnemex.common.payments.PaymentStatusManager
import com.talnemex.common.payments.SubscriptionsManager
import com.talnemex.common.payments.pendings.ExternalPendingsManager
import com.talnemex.common.payments.pendings.InAppPendingsManager
import com.talnemex.common.payments.pendings.LocalPendingsManager
import com.talnemex.common.payments.products.subscriptions.usecases.ObserveSubscriptionsAndProducts
import com.talnemex.common.payments.products.subscriptions.usecases.ObserveSubscriptionsInteractor
import com.talnemex.common.payments.products.usecases.ObserveProductStatusInteractor
import com.talnemex.common.player.related.ObserveAllChannels
import com.talnemex.common.users.AgeRestrictionManager
import com.talnemex.common.users.security.PinManager
import com.talnemex.common.utils.geoRestriction.GeoRestriction

object ManagerHolder {
    val downloadsManager = DownloadsManager
    val ageRestrictionManager = AgeRestrictionManager
    val paymentStatusManager = PaymentStatusManager
    val localPendingsManager = LocalPendingsManager
    /**
     * Internal keeps the external and in-app pending managers visible only inside this module,
     * while localPendingsManager and paymentPendingsManager stay public.
     */
    internal val externalPendingsManager = ExternalPendingsManager
    internal val inAppPendingsManager = InAppPendingsManager
    val paymentPendingsManager = PaymentPendingsManager
    val subscriptionsManager = SubscriptionsManager
    val pinManager = PinManager
    val networkInfoCache = NetworkInfoCache
    /**
     * One Ntp instance is created per process, with its server taken from the Str.ntpServer string
     * resource, so changing the server means changing that resource, not this line.
     */
    val ntp = Ntp(AppContextHolder.requireInstance().applicationContext.getString(Str.ntpServer))
    val observeWatchAvailabilityState = ObserveWatchAvailabilityState
    val favoritesManager = FavoritesManager
    val geoRestriction = GeoRestriction
    val reminderNotificationManager = ReminderNotificationManager
    val observeSubscriptionsAndProducts = ObserveSubscriptionsAndProducts
    val observeSubscriptionsState = ObserveSubscriptionsState
    val observeAllFeaturedProducts = ObserveAllFeaturedProducts
    val observePurchasable = ObservePurchasable
    val observePurchasableStatus = ObservePurchasableStatus
    val previewStreamItem = GetPreviewStreamItem
    val observeSubscriptionsInteractor = ObserveSubscriptionsInteractor
    val observeProductStatusInteractor = ObserveProductStatusInteractor
    val observeAllChannels = ObserveAllChannels
}
