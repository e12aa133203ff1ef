/*
 * Builds the analytics events used by the app, each with a fixed category, a tag and an attribute
 * map made by toAttributes. Optional attributes are passed as nullable pairs, and toAttributes
 * drops them when they are null, so the same tag can carry different key sets.
 */
package com.talnemex.analytics

import java.io.Serializable

/**
 * Skips null pairs, so an optional attribute simply disappears from the map. If keys repeat, the
 * later pair overwrites the earlier one, and calling it with no arguments gives an empty map.
 */
fun toAttributes(vararg pairs: Pair<String, Serializable>?): HashMap<String, Serializable> =
    HashMap<String, Serializable>(pairs.size).apply {
        pairs.forEach {
            if (it != null) {
                put(it.first, it.second)
            }
        }
    }

object AnalyticEvents {

fun accountConfirmation() = AnalyticEvent(Category.AUTH, "account_confirmation", toAttributes())

fun adClose() = AnalyticEvent(Category.ADVERTISEMENT, "ad_close", toAttributes())

fun adOpen() = AnalyticEvent(Category.ADVERTISEMENT, "ad_open", toAttributes())

fun banner(
    id: String,
    pageName: String,
    isAd: Boolean
) = AnalyticEvent(Category.NAVIGATION, "banner", toAttributes(
    "banner_id" to id,
    "banner_page_name" to pageName,
    "banner_type" to if (isAd) "ad" else "internal"
))

fun bookmark(
    type: ResourceType,
    slug: String
) = AnalyticEvent(Category.CONTENT, "bookmark", toAttributes(
    "favorite_resource_type" to type.key,
    "favorite_resource_slug" to slug
))

fun download(
    type: ResourceType,
    name: String,
    seriesEpisodeId: Pair<Int, Int>? = null
) = AnalyticEvent(Category.CONTENT, "download", toAttributes(
    "download_resource_type" to type.key,
    "download_resource_name" to name,
    seriesEpisodeId?.let {
        // Zero-pads both numbers to two digits, so Pair(1, 5) gives "S01E05" and Pair(12, 3) gives
        // "S12E03". A value of 100 or more prints all of its digits, as in "S100E01".
        Pair("download_episode_tag", String.format("S%02dE%02d", it.first, it.second))
    }
))

fun forgotPassword() = AnalyticEvent(Category.AUTH, "forgot_passwd", toAttributes())

fun login(
    type: AuthType,
    success: Boolean
) = AnalyticEvent(Category.AUTH, "login", toAttributes(
    "auth_type" to type.value,
    "success" to success
))

fun notification(id: String) = AnalyticEvent(Category.NAVIGATION, "notification", toAttributes("notification_resource_id" to id))

fun page(
    type: ResourceType,
    idOrSlug: String
) = AnalyticEvent(Category.NAVIGATION, "page", toAttributes(
    "page_type" to type.key,
    "page_name" to idOrSlug
))

fun play(
    type: ResourceType,
    slug: String
) = AnalyticEvent(Category.CONTENT, "play", toAttributes(
    "play_resource_type" to type.key,
    "play_resource_slug" to slug
))

fun promocode(promo: String) = AnalyticEvent(Category.PAYMENT, "promocode", toAttributes("promo" to promo))

fun purchase(
    method: PaymentMethodType,
    id: String,
    isRent: Boolean,
    resolution: PurchaseResolution?,
    phase: String
) = AnalyticEvent(Category.PAYMENT, "purchase", toAttributes(
    "purchase_type" to if (isRent) "rent" else "forever",
    "purchase_payment_method" to method.value,
    "purchase_resource_id" to id,
    resolution?.let { "purchase_resolution" to it.value },
    "purchase_phase" to phase
))

fun purchaseFromContent(
    type: ResourceType,
    name: String
) = AnalyticEvent(Category.PAYMENT, "purchase_from_content", toAttributes(
    "purchase_type" to type.key,
    "purchase_resource_name" to name
))

/**
 * A null type gives a registration event with an empty attribute map.
 */
fun registration(type: AuthType?) = AnalyticEvent(Category.AUTH, "registration", toAttributes(type?.let { "reg_type" to it.value }))

fun search(
    query: String,
    isVoice: Boolean
) = AnalyticEvent(Category.NAVIGATION, "search", toAttributes(
    "search_text" to query,
    "search_type" to if (isVoice) "voice" else "text"
))

fun loginPage() = AnalyticEvent(Category.AUTH, "login_page", toAttributes())

fun registrationPage() = AnalyticEvent(Category.AUTH, "registration_page", toAttributes())

fun subscription(
    name: String,
    method: PaymentMethodType,
    plan: String,
    phase: String
) = AnalyticEvent(Category.PAYMENT, "subscription", toAttributes(
    "subscription_name" to name,
    "subscription_payment_method" to method.value,
    "subscription_plan" to plan,
    "subscription_phase" to phase,
    "promo" to (method == PaymentMethodType.PROMO_CODE)
))

fun subscriptionFromContent(
    type: ResourceType,
    name: String
) = AnalyticEvent(Category.PAYMENT, "subscription_from_content", toAttributes(
    "subscription_type" to type.key,
    "subscription_resource_name" to name
))

fun vote(
    type: ResourceType,
    slug: String,
    isLike: Boolean
) = AnalyticEvent(Category.CONTENT, "vote", toAttributes(
    "vote_resource_type" to type.key,
    "vote_resource_slug" to slug,
    "vote_type" to if (isLike) "like" else "dislike"
))
}
