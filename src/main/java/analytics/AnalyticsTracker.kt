/*
 * Turns app events such as URI opens, authentication, subscription steps, payments, playback,
 * screen views and app launch into calls on AnalyticsSender. Most public methods fix a category
 * and action and go through the private sendEvent, which widens the Int value to Long.
 * Content-page methods route through trackContentPage into trackScreen as "Section/id" views. The
 * app scheme and domain are read from string resources once, when the object is first used, so
 * TvApplication.instance must be ready by then. Login sends its authentication event first and
 * then forwards the user id through setUserId.
 */
package analytics

import android.net.Uri
import com.talnemex.analytics.AnalyticsSender
import com.talnemex.common.StringResources
import com.talnemex.common.TvApplication
import com.talnemex.common.api.auth.config.SocialType
import com.talnemex.common.content.ContentType
import com.talnemex.common.content.PlayableContent
import com.talnemex.common.features.analytics.PaymentInfo
import com.talnemex.common.payments.products.ProductIdentity
import com.talnemex.libcommonutils.index.ContentIndex
import com.talnemex.utils.TvLog

object AnalyticsTracker {
    private val customScheme = TvApplication.instance.getString(StringResources.appScheme)
    private val authority = TvApplication.instance.getString(StringResources.appDomain)

    private var trackingEnabled = true

    /**
     * Content types that trackPlay reports under the "VOD" category; channels get their own
     * category, and any other type is not reported.
     */
    private val vodTypes = listOf(
            PlayableContent.Type.MOVIE,
            PlayableContent.Type.EPISODE,
            PlayableContent.Type.CATCHUP,
            PlayableContent.Type.NEWS
    )

    @JvmStatic
    fun sendUriEvent(category: String, action: String, uri: Uri) {
        val path = when (uri.scheme) {
            "http", "https" -> {
                uri.encodedPath.takeIf { uri.authority == authority }
            }
            customScheme -> {
                uri.encodedSchemeSpecificPart.replace("//", "/")
            }
            else -> null
        }
        if (path != null) {
            // One trailing slash is dropped so that "/movies/x/" and "/movies/x" report the same
            // label; only a single slash is removed.
            val cleanPath = if (path.endsWith("/")) path.substring(0, path.length - 1) else path
            TvLog.debug(this, "send event. $category.$action.$cleanPath.0")
            AnalyticsSender.sendAction(category, action, cleanPath, 0L)
        }
    }

    fun trackAccountCreation() {
        trackAuthentication("Account Creation", "")
    }

    fun trackSubscriptionOpened(productId: ProductIdentity) {
        // Non-subscription products are ignored here and in the two payment trackers below.
        if (productId is ProductIdentity.Subscription)
            sendEvent("subscription", "open", productId.productId)
    }

    fun trackPaymentStarted(productId: ProductIdentity) {
        if (productId is ProductIdentity.Subscription)
            sendEvent("subscription", "payment/start", productId.productId)
    }

    fun trackPaymentFinished(productId: ProductIdentity) {
        if (productId is ProductIdentity.Subscription)
            sendEvent("subscription", "payment/finish", productId.productId)
    }

    /**
     * The value is divided by 100, treating info.value as minor units, so 1999 is sent as 19.99.
     */
    fun trackPayment(info: PaymentInfo) {
        AnalyticsSender.sendEcommerce(
                orderId = info.orderId,
                sku = info.productId,
                label = info.title,
                value = info.value.toDouble() / 100,
                currency = info.currency,
                category = info.category
        )
    }

    fun trackPasswordReset() {
        trackAuthentication("PasswordReset", "")
    }

    fun trackUserSwitch(trackingId: String?) {
        trackAuthentication("User Switch", trackingId ?: "")
    }

    fun trackAccountConfirmation() {
        trackAuthentication("Account Confirmation", "")
    }

    /**
     * Nothing is sent when the id is null. Otherwise the social type value, or "" when there is
     * none, becomes the event label, and then the id goes to sendLogin.
     */
    fun trackLogin(encryptedUserId: String?, type: SocialType? = null) {
        encryptedUserId?.let {
            trackAuthentication("Login", type?.value ?: "")
            setUserId(encryptedUserId)
        }
    }

    fun trackPageSelected(pageId: String) {
        sendEvent("Menu", "select", pageId)
    }

    fun trackVote(action: String, positive: Boolean) {
        sendEvent("Vote", action, if (positive) "yes" else "no", 0)
    }

    fun trackCatchup(id: String) {
        trackContentPage(id, "Catchup")
    }

    fun trackChannel(slug: String) {
        trackContentPage(slug, "Channel")
    }

    fun trackMatch(id: String) {
        trackContentPage(id, "Match")
    }

    fun trackMovie(slug: String) {
        trackContentPage(slug, "Movie")
    }

    fun trackNews(id: String) {
        trackContentPage(id, "News")
    }

    fun trackSeries(slug: String) {
        trackContentPage(slug, "Series")
    }

    /**
     * A channel yields category "Channels" and types in vodTypes yield "VOD". The ?.let skips the
     * event for every other type.
     */
    fun trackPlay(content: PlayableContent) {
        (when (content.type) {
            PlayableContent.Type.CHANNEL -> "Channels"
            in vodTypes -> "VOD"
            else -> null
        })?.let {
            sendEvent(it, "Play", content.slug, 0)
        }
    }

    /**
     * Returns null for null content or for an identity type other than channels, movies or
     * episodes. Otherwise the path is the plural section plus the slug, as in "movies/<slug>", and
     * the title fills a per-type format string with the content title.
     */
    private fun buildContentIndex(content: PlayableContent?): ContentIndex? {
        return content?.let {
            when (content.identity.type) {
                ContentType.CHANNELS -> ContentIndex(
                        slug = it.slug,
                        title = TvApplication.instance.getString(StringResources.channelIndexTitle, content.title),
                        path = "channels/" + content.slug
                )
                ContentType.MOVIES -> ContentIndex(
                        slug = it.slug,
                        title = TvApplication.instance.getString(StringResources.movieIndexTitle, content.title),
                        path = "movies/" + content.slug
                )
                ContentType.EPISODES -> ContentIndex(
                        slug = it.slug,
                        title = TvApplication.instance.getString(StringResources.episodeIndexTitle, content.title),
                        path = "episodes/" + content.slug
                )
                else -> null
            }
        }
    }

    /**
     * A null index from unsupported or null content is still passed to sendContentIndex.
     */
    fun indexContent(content: PlayableContent?) {
        AnalyticsSender.sendContentIndex(buildContentIndex(content))
    }

    /**
     * Appends "." and the application id suffix resource when that suffix is not blank, so
     * "com.app" with suffix "debug" becomes "com.app.debug"; a blank suffix leaves the value
     * unchanged.
     */
    private fun withAppSuffix(value: String): String {
        return buildString {
            append(value)
            TvApplication.instance.getString(StringResources.applicationIdSuffix).takeIf { it.isNotBlank() }?.let { suffix ->
                append(".")
                append(suffix)
            }
        }

    }
    fun trackAppLaunch(packageName: String) {
        AnalyticsSender.sendAction("application_id", "Launch app", withAppSuffix(packageName), 0L)
    }

    @Suppress("SameParameterValue")
    private fun trackAuthentication(label: String, value: String) {
        sendEvent("Authentication", label, value, 0)
    }

    /**
     * The value defaults to 0 and is widened to Long for AnalyticsSender.
     */
    private fun sendEvent(category: String, action: String, label: String?, value: Int = 0) {
        AnalyticsSender.sendAction(category, action, label, value.toLong())
    }

    /**
     * Section "Movie" with id "abc" gives the screen name "Movie/abc".
     */
    private fun trackContentPage(id: String, section: String) {
        trackScreen("$section/$id")
    }

    fun trackScreen(page: String) {
        TvLog.debug(this, page)
        AnalyticsSender.sendView(page)
    }

    private fun setUserId(encryptedUserId: String) {
        TvLog.debugArgs(this, "set user id. ", encryptedUserId)
        AnalyticsSender.sendLogin(encryptedUserId)
    }
}
