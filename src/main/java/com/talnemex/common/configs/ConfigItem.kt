/*
 * Holds the app-wide configuration built from a server ConfigDto and a ServerGeneratedConfigDto,
 * with each missing value filled from Android resources or a hard-coded default. fromDto creates
 * the instance. It is then passed between components as a Parcelable or Serializable. DRM choice
 * matches a caller's list against allowedDrms or castAllowedDrms and falls back to SPBTVCAS.
 * writeToParcel and CREATOR.createFromParcel must use the same field order and the same null
 * markers, so a new field means changing both together. The nested PhoneConfirmation carries the
 * confirmation mode for registration and reset, and it is parcelled inline in the same stream.
 */
package com.talnemex.common.configs

import android.content.res.Resources
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.talnemex.common.ResourceIntIds
import com.talnemex.common.StringResources
import com.talnemex.common.api.ApiUtils
import com.talnemex.common.api.auth.config.SocialType
import com.talnemex.common.content.votes.VoteOfferParams
import com.talnemex.libmediaplayercommon.base.player.utils.AnalyticsClientConfig
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerUtils
import app.security.KeyProvider
import java.io.Serializable

/**
 * Nullable fields keep the absence of a server value, while fromDto gives every non-null field a
 * resolved fallback.
 */
data class ConfigItem(
    val adsDisableProductId: String,
    val adsPath: String,
    val feedbackUrlTemplate: String,
    val playerFiltersUrl: String,
    val mainSiteUrl: String,
    val googlePlayLink: String,
    val googlePlayWorldLink: String?,
    val apkDownloadUrlTemplate: String,
    val webAuthUrl: String,
    val ntpServer: String,
    val castAllowedDrms: List<String>,
    val allowedDrms: List<String>,
    val adViewPreparingTimeout: Long?,
    val adVastResolvingTimeout: Long?,
    val adContentLocalCdn: String?,
    val isRegistrationEmailRequired: Boolean,
    val needHideAllPrices: Boolean,
    val adPlayerUrl: String?,
    val trackingUrls: List<String>?,
    val oauthProviders: List<SocialType>,
    val networkTestUrl2M: String?,
    val epgPageDaysBackward: Int,
    val epgPageDaysForward: Int,
    val voteOfferConfig: VoteOfferParams,
    val registrationConfirmation: PhoneConfirmation,
    val resetConfirmation: PhoneConfirmation,
    val analyticsClientConfig: AnalyticsClientConfig,
    val purchasesEnabled: Boolean,
    val iptvAuthUrl: String?,
    val defaultContentStorageTime: Int,
    val cancelConflictingPlans: Boolean,
    val paginationLimit: Int,
    val deeplinkScheme: String,
    val blurInappropriateCards: Boolean,
    val featureFaq: Boolean,
    val featurePaymentsHistory: Boolean,
    val featureRcuSearch: Boolean,
    val ageRestrictionConfirmationTimeoutSecs: Int?,
    val storefront: String
) : Serializable, Parcelable {

    // Widevine is left out when the device cannot play it
    private fun getAllowedDrmInternal(): List<String> = if (!PlayerUtils.isWidevineSupported()) {
        // filter builds a new list, so allowedDrms itself still contains the widevine entry.
        allowedDrms.filter { it != "widevine" }
    } else {
        allowedDrms
    }

    /**
     * The configured order sets the priority, not the caller's order. Example: with allowedDrms
     * [widevine, verimatrix] and list [verimatrix, widevine], a device passing the widevine check
     * gives widevine and any other device gives verimatrix. If no configured entry matches, a list
     * containing widevine still yields widevine; otherwise the result is SPBTVCAS. A null or empty
     * list gives SPBTVCAS at once.
     */
    fun getAllowedDrm(list: List<String>?) = when {
        !list.isNullOrEmpty() -> getAllowedDrmInternal().firstOrNull { it in list } ?: if ("widevine" in list) "widevine" else SPBTVCAS
        else -> SPBTVCAS
    }

    /**
     * This uses the same first-match rule against castAllowedDrms, but with no device check and no
     * widevine fallback. Example: castAllowedDrms [widevine, spbtvcas] and list [verimatrix] gives
     * SPBTVCAS.
     */
    fun getCastAllowedDrm(list: List<String>?) = when {
        !list.isNullOrEmpty() -> castAllowedDrms.firstOrNull { it in list } ?: SPBTVCAS
        else -> SPBTVCAS
    }

    /**
     * Only scheme and authority are kept, so any path, query or fragment of mainSiteUrl is
     * dropped; the authority keeps a port if one is present.
     */
    fun getMainSiteBaseUrl(): String {
        val uri = Uri.parse(mainSiteUrl)
        return uri.scheme + "://" + uri.authority
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order is the wire format that CREATOR.createFromParcel reads back field by field.
     * Adding, removing or reordering a write without the matching read shifts every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(adsDisableProductId)
        writeString(adsPath)
        writeString(feedbackUrlTemplate)
        writeString(playerFiltersUrl)
        writeString(mainSiteUrl)
        writeString(googlePlayLink)
        // writeString accepts null, so nullable strings need no presence marker, and the reader
        // calls readString() without !! for them.
        writeString(googlePlayWorldLink)
        writeString(apkDownloadUrlTemplate)
        writeString(webAuthUrl)
        writeString(ntpServer)
        writeStringList(castAllowedDrms)
        writeStringList(allowedDrms)
        // A nullable Long is written as a flag, 0 for null or 1 followed by the value, which
        // matches the readInt() == 0 test on the read side.
        if (adViewPreparingTimeout == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(adViewPreparingTimeout)
        }
        if (adVastResolvingTimeout == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(adVastResolvingTimeout)
        }
        writeString(adContentLocalCdn)
        // Booleans are written as 1 or 0; the reader treats any non-zero int as true.
        writeInt(if (isRegistrationEmailRequired) 1 else 0)
        writeInt(if (needHideAllPrices) 1 else 0)
        writeString(adPlayerUrl)
        writeStringList(trackingUrls)
        // The count comes first so the reader loops over exactly that many readParcelable calls.
        writeInt(oauthProviders.size)
        oauthProviders.forEach { writeParcelable(it, flags) }
        writeString(networkTestUrl2M)
        writeInt(epgPageDaysBackward)
        writeInt(epgPageDaysForward)
        // Nested configs write their fields inline rather than through writeParcelable, so no
        // class name is stored and the reader must call their CREATORs directly in this same
        // order.
        voteOfferConfig.writeToParcel(this, flags)
        registrationConfirmation.writeToParcel(out, flags)
        resetConfirmation.writeToParcel(out, flags)
        // This one goes through writeParcelable and is read back with readParcelable and a class
        // loader.
        writeParcelable(analyticsClientConfig, flags)
        writeInt(if(purchasesEnabled) 1 else 0)
        writeString(iptvAuthUrl)
        writeInt(defaultContentStorageTime)
        writeInt(if(cancelConflictingPlans) 1 else 0)
        writeInt(paginationLimit)
        writeString(deeplinkScheme)
        writeInt(if (blurInappropriateCards) 1 else 0)
        writeInt(if (featureFaq) 1 else 0)
        writeInt(if (featurePaymentsHistory) 1 else 0)
        writeInt(if (featureRcuSearch) 1 else 0)
        // It uses the same presence-flag scheme as the timeouts, but the value is an Int.
        if (ageRestrictionConfirmationTimeoutSecs == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(ageRestrictionConfirmationTimeoutSecs)
        }
        writeString(storefront)
    }

    companion object {
        /**
         * This is the DRM returned whenever the caller offers nothing or no configured entry
         * matches.
         */
        private const val SPBTVCAS = "spbtvcas"

        /**
         * Each field is resolved on its own: the server value first, then usually a resource
         * string or integer, and otherwise a literal default. Either DTO may be null, and then
         * every field takes its fallback. Only cancelConflictingPlans and paginationLimit read
         * serverGeneratedConfig; all the other fields read item.
         */
        fun fromDto(
            item: ConfigDto?,
            serverGeneratedConfig: ServerGeneratedConfigDto?,
            resources: Resources
        ): ConfigItem {
            val adsDisableProductId = item?.ads_disable_product_id ?: resources.getString(StringResources.adsDisableProductId)
            // Unlike the neighbouring strings, adsPath falls back to an empty string rather than a
            // resource.
            val adsPath = item?.ads_path.orEmpty()
            val feedbackUrlTemplate = item?.feedback_url_template ?: resources.getString(StringResources.feedbackUrlTemplate)
            val playerFiltersUrl = item?.player_filters_url ?: resources.getString(StringResources.playerFiltersUrl)
            val mainSiteUrl = item?.main_site_url ?: resources.getString(StringResources.mainSiteUrl)
            // Two DTO keys are tried in order before the empty-string default. googlePlayWorldLink
            // below has no final default and may stay null.
            val googlePlayLink = item?.android_app_googleplay_link ?: item?.talnemex_russia_market_link ?: ""
            val googlePlayWorldLink = item?.android_app_googleplay_worldwide_link ?: item?.talnemex_market_link
            val apkDownloadUrlTemplate = item?.apk_download_url_template ?: resources.getString(StringResources.apkDownloadUrlTemplate)
            val webAuthUrl = item?.web_auth_link ?: resources.getString(StringResources.webAuthUrl)
            val ntpServer = item?.ntp_server ?: resources.getString(StringResources.ntpServer)
            // If the DTO omits a list, a fixed two-entry list is used. A DTO list that is present
            // but empty is kept as is.
            val castAllowedDrms =
                item?.cast_allowed_drms ?: listOf(
                    "widevine",
                    "spbtvcas"
                )
            val allowedDrms = item?.allowed_drms ?: listOf(
                "widevine",
                "verimatrix"
            )
            // Timeouts arrive as strings, and text that does not parse as a Long becomes null just
            // like a missing value. For example, "1500" gives 1500 and "1.5s" gives null.
            val adViewPreparingTimeout = item?.ad_view_preparing_timeout_ms?.toLongOrNull()
            val adVastResolvingTimeout = item?.ad_vast_resolving_timeout_ms?.toLongOrNull()
            val adContentLocalCdn = item?.ad_content_local_cdn
            val isRegistrationEmailRequired = item?.show_registration_email ?: false
            val needHideAllPrices = item?.subscription_hide_price_value ?: false
            val adPlayerUrl = item?.ad_player_url
            val analyticsClientConfig = AnalyticsClientConfig(
                item?.npaw_account_code
            )
            // trackingUrls stays null, not empty, when the DTO has none. oauthProviders becomes
            // empty instead, and entries for which SocialType.parse returns null are dropped.
            val trackingUrls = item?.tracking_urls?.map { it.url }
            val oauthProviders = item?.oauth_providers?.mapNotNull { SocialType.parse(it) }.orEmpty()
            val networkTestUrl2M = item?.network_test_url_2m.orEmpty()
            // Text that is not a number falls back to the resource integer in the same way as an
            // absent value.
            val epgPageDaysBackward = item?.epg_page_days_backward?.toIntOrNull()
                ?: resources.getInteger(ResourceIntIds.epgPageDaysBackward)
            val epgPageDaysForward = item?.epg_page_days_forward?.toIntOrNull()
                ?: resources.getInteger(ResourceIntIds.epgPageDaysForward)
            val voteConfig = VoteOfferParams.fromDto(item?.vote_config, resources)
            // A missing registration block means SMS confirmation with the default empty phone
            // number.
            val registrationConfirmation = item?.registration?.let {
                PhoneConfirmation(
                    it.confirmation,
                    it.confirmation_phone_number
                )
            } ?: PhoneConfirmation("sms")
            // Reset prefers its own block, then reuses the registration block, and only then falls
            // back to SMS.
            val resetConfirmation = item?.reset?.let {
                PhoneConfirmation(
                    it.confirmation,
                    it.confirmation_phone_number
                )
            } ?: item?.registration?.let {
                PhoneConfirmation(
                    it.confirmation,
                    it.confirmation_phone_number
                )
            } ?: PhoneConfirmation("sms")
            val purchasesEnabled = item?.purchases_enabled ?: false
            val iptvAuthUrl = item?.iptv_auth_url
            // The storage time comes only from resources; neither DTO is consulted.
            val defaultContentStoragePeriodDays = resources.getInteger(ResourceIntIds.defaultContentStorageTime)
            // This defaults to true when either the server config or the flag is absent.
            val cancelConflictingPlans = serverGeneratedConfig?.cancelConflictingPlans ?: true
            // The server value is capped at ApiUtils.MAX_PAGINATION_LIMIT, and the cap itself is
            // used when the value is missing. If the cap were 100, maxPerPage 500 would give 100
            // and 20 would give 20.
            val paginationLimit = (serverGeneratedConfig?.pagination?.maxPerPage ?: ApiUtils.MAX_PAGINATION_LIMIT).coerceAtMost(ApiUtils.MAX_PAGINATION_LIMIT)
            val deeplinkScheme = item?.deeplink_scheme ?: resources.getString(StringResources.deeplinkScheme)
            val blurInappropriateCards = item?.blur_inappropriate_cards ?: false
            // These two feature flags default to on, unlike the other boolean flags here.
            val featureFaq = item?.feature_faq_enable ?: true
            val featurePaymentsHistory = item?.feature_payments_history_enable ?: true
            val featureRcuSearch = item?.feature_rcu_search_enable ?: false
            val ageRestrictionConfirmationTimeoutSecs = item?.age_restriction_confirmation_timeout_secs
            val storefront = item?.storefront ?: resources.getString(StringResources.storefront)
            return ConfigItem(
                adsDisableProductId = adsDisableProductId,
                adsPath = adsPath,
                feedbackUrlTemplate = feedbackUrlTemplate,
                playerFiltersUrl = playerFiltersUrl,
                mainSiteUrl = mainSiteUrl,
                googlePlayLink = googlePlayLink,
                googlePlayWorldLink = googlePlayWorldLink,
                apkDownloadUrlTemplate = apkDownloadUrlTemplate,
                webAuthUrl = webAuthUrl,
                ntpServer = ntpServer,
                castAllowedDrms = castAllowedDrms,
                allowedDrms = allowedDrms,
                adViewPreparingTimeout = adViewPreparingTimeout,
                adVastResolvingTimeout = adVastResolvingTimeout,
                adContentLocalCdn = adContentLocalCdn,
                isRegistrationEmailRequired = isRegistrationEmailRequired,
                needHideAllPrices = needHideAllPrices,
                adPlayerUrl = adPlayerUrl,
                analyticsClientConfig = analyticsClientConfig,
                trackingUrls = trackingUrls,
                oauthProviders = oauthProviders,
                networkTestUrl2M = networkTestUrl2M,
                epgPageDaysBackward = epgPageDaysBackward,
                epgPageDaysForward = epgPageDaysForward,
                voteOfferConfig = voteConfig,
                registrationConfirmation = registrationConfirmation,
                resetConfirmation = resetConfirmation,
                purchasesEnabled = purchasesEnabled,
                iptvAuthUrl = iptvAuthUrl,
                defaultContentStorageTime = defaultContentStoragePeriodDays,
                cancelConflictingPlans = cancelConflictingPlans,
                paginationLimit = paginationLimit,
                deeplinkScheme = deeplinkScheme,
                blurInappropriateCards = blurInappropriateCards,
                featureFaq = featureFaq,
                featurePaymentsHistory = featurePaymentsHistory,
                featureRcuSearch = featureRcuSearch,
                ageRestrictionConfirmationTimeoutSecs = ageRestrictionConfirmationTimeoutSecs,
                storefront = storefront
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ConfigItem> =
            object : Parcelable.Creator<ConfigItem> {

                // The suppression covers the cast of the List<SocialType?> built from
                // readParcelable to List<SocialType>.
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel) = with(parcel) {
                    // Fields are read in exactly the order writeToParcel wrote them, and each !!
                    // sits on a field whose constructor parameter is non-null.
                    ConfigItem(
                        adsDisableProductId = readString()!!,
                        adsPath = readString()!!,
                        feedbackUrlTemplate = readString()!!,
                        playerFiltersUrl = readString()!!,
                        mainSiteUrl = readString()!!,
                        googlePlayLink = readString()!!,
                        googlePlayWorldLink = readString(),
                        apkDownloadUrlTemplate = readString()!!,
                        webAuthUrl = readString()!!,
                        ntpServer = readString()!!,
                        castAllowedDrms = createStringArrayList()!!,
                        allowedDrms = createStringArrayList()!!,
                        adViewPreparingTimeout = if (readInt() == 0) null else readLong(),
                        adVastResolvingTimeout = if (readInt() == 0) null else readLong(),
                        adContentLocalCdn = readString(),
                        isRegistrationEmailRequired = readInt() != 0,
                        needHideAllPrices = readInt() != 0,
                        adPlayerUrl = readString(),
                        trackingUrls = createStringArrayList(),
                        oauthProviders = (0 until readInt()).map {
                            // The ConfigItem class loader is passed so that the SocialType class
                            // can be resolved while unparcelling.
                            readParcelable<SocialType>(ConfigItem::class.java.classLoader)
                        } as List<SocialType>,
                        networkTestUrl2M = readString(),
                        epgPageDaysBackward = readInt(),
                        epgPageDaysForward = readInt(),
                        voteOfferConfig = VoteOfferParams.CREATOR.createFromParcel(parcel),
                        registrationConfirmation = PhoneConfirmation.CREATOR.createFromParcel(parcel),
                        resetConfirmation = PhoneConfirmation.CREATOR.createFromParcel(parcel),
                        analyticsClientConfig = readParcelable<AnalyticsClientConfig>(ConfigItem::class.java.classLoader)!!,
                        purchasesEnabled = readInt() != 0,
                        iptvAuthUrl = readString(),
                        defaultContentStorageTime = readInt(),
                        cancelConflictingPlans = readInt() != 0,
                        paginationLimit = readInt(),
                        deeplinkScheme = readString()!!,
                        blurInappropriateCards = readInt() != 0,
                        featureFaq = readInt() != 0,
                        featurePaymentsHistory = readInt() != 0,
                        featureRcuSearch = readInt() != 0,
                        ageRestrictionConfirmationTimeoutSecs = if (readInt() == 0) null else readInt(),
                        storefront = readString()!!
                    )
                }

                override fun newArray(size: Int) = arrayOfNulls<ConfigItem>(size)
            }
    }

    /**
     * Each constant exposes its wire string through the KeyProvider key property.
     */
    enum class AuthType(
        override val key: String
    ) : KeyProvider {
        PHONE("phone"),
        EMAIL("email"),
        PHONE_OR_EMAIL("phone_or_email")
    }

    /**
     * confirmation holds a mode string, and the three checks below compare it exactly. Any other
     * value, including one that differs only in letter case, answers false to all three.
     */
    data class PhoneConfirmation(
        val confirmation: String,
        val confirmationPhoneNumber: String = ""
    ) : Serializable, Parcelable {
        fun byPhoneCall(): Boolean = confirmation == "call"
        fun bySms(): Boolean = confirmation == "sms"
        fun none() = confirmation == "none"

        override fun describeContents(): Int = 0

        /**
         * The order must match createFromParcel: confirmation first, then confirmationPhoneNumber.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
            writeString(confirmation)
            writeString(confirmationPhoneNumber)
        }

        /**
         * The companion named CREATOR satisfies the Parcelable lookup, and ConfigItem's
         * createFromParcel also calls it directly for both confirmation fields.
         */
        companion object CREATOR : Parcelable.Creator<PhoneConfirmation> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                PhoneConfirmation(
                    confirmation = readString()!!,
                    confirmationPhoneNumber = readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<PhoneConfirmation>(size)
        }
    }
}
