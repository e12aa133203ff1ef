/*
 * Holds one snapshot of application configuration, with every top-level value nullable so any
 * entry may be absent. Several timeouts and day counts are typed as String, so readers must parse
 * them and handle non-numeric text; only the age-restriction timeout is already an Int. Nested
 * types carry the list and object entries.
 */
package com.talnemex.common.configs

/**
 * @property ads_disable_product_id Product id for disabling ads
 * @property feedback_url_template Template for feedback link
 * @property main_site_url Main site url
 */
data class ConfigDto(
    val ads_disable_product_id: String?,
    val ads_path: String?,
    val feedback_url_template: String?,
    val player_filters_url: String?,
    val main_site_url: String?,
    val talnemex_russia_market_link: String?,
    val talnemex_market_link: String?,
    val android_app_googleplay_link: String?,
    val android_app_googleplay_worldwide_link: String?,
    val apk_download_url_template: String?,
    val web_auth_link: String?,
    val ntp_server: String?,
    val cast_allowed_drms: List<String>?,
    val allowed_drms: List<String>?,
    val ad_view_preparing_timeout_ms: String?,
    val ad_vast_resolving_timeout_ms: String?,
    val ad_content_local_cdn: String?,
    val show_registration_email: Boolean?,
    val subscription_hide_price_value: Boolean?,
    val ad_player_url: String?,
    val network_test_url_2m: String?,
    val tracking_urls: List<TrackingUrl>?,
    val oauth_providers: List<String>?,
    val epg_page_days_backward: String?,
    val epg_page_days_forward: String?,
    val npaw_account_code: String?,
    val vote_config: VoteConfigDto?,
    val registration: PhoneConfirmationConfig?,
    val reset: PhoneConfirmationConfig?,
    val purchases_enabled: Boolean?,
    val iptv_auth_url: String?,
    val deeplink_scheme: String?,
    val blur_inappropriate_cards: Boolean?,
    val feature_faq_enable: Boolean?,
    val feature_payments_history_enable: Boolean?,
    val feature_rcu_search_enable: Boolean?,
    val age_restriction_confirmation_timeout_secs: Int?,
    val storefront: String?,
) {
    // A plain class, not a data class, so the generated equals of ConfigDto compares tracking_urls
    // elements by reference, not by url.
    class TrackingUrl(
        val url: String,
    )

    // Shared by both registration and reset; like TrackingUrl, its instances compare by reference
    // within ConfigDto equality.
    class PhoneConfirmationConfig(
        val confirmation: String,
        val confirmation_phone_number: String,
    )
}
