/*
 * Models the player controller's state as a closed set of variants: advertising, idle (optionally
 * blocked), loading and playback, each carrying content availability and a related-content
 * playlist. Blocking reasons become user-facing text through toMessage. For stream errors,
 * toMessage falls back to a private Throwable extension that maps API error codes and HTTP
 * statuses to string resources. The initial state is an unblocked Idle with unavailable content
 * and an empty playlist.
 */
package com.talnemex.common.player.states

import android.content.res.Resources
import base.AppContextHolder
import com.talnemex.common.StringResources
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.features.advertisement.AdPlaybackState
import com.talnemex.common.player.RelatedContentContext

sealed class PlayerControllerState {
    abstract val contentWithAvailability: ContentWithAvailabilityState
    abstract val relatedContentPlaylist: RelatedContentPlaylist

    /**
     * Returns null for every variant except Playback, so callers can chain with ?. instead of
     * casting.
     */
    fun asPlaybackState() = this as? Playback

    /**
     * True once some content is opened in the player, whatever it is doing with it.
     */
    fun hasContent(): Boolean = contentWithAvailability.contentStatus != null

    data class Advertising(
        override val contentWithAvailability: ContentWithAvailabilityState,
        override val relatedContentPlaylist: RelatedContentPlaylist,
        val adState: AdPlaybackState.Active
    ) : PlayerControllerState()

    data class Idle(
        override val contentWithAvailability: ContentWithAvailabilityState,
        override val relatedContentPlaylist: RelatedContentPlaylist,
        val blockingType: BlockingType?
    ) : PlayerControllerState() {

        /**
         * An Idle state is blocking only when a reason is set; the initial state has none.
         */
        val isBlocking: Boolean
            get() = blockingType != null
    }

    data class Loading(
        override val contentWithAvailability: ContentWithAvailabilityState,
        override val relatedContentPlaylist: RelatedContentPlaylist
    ) : PlayerControllerState()

    data class Playback(
        override val contentWithAvailability: ContentWithAvailabilityState,
        override val relatedContentPlaylist: RelatedContentPlaylist,
        val playback: com.talnemex.eventbasedplayer.state.PlaybackState,
        val isSecure: Boolean,
        val playerType: PlayerType
    ) : PlayerControllerState()

    sealed class BlockingType {

        data class PlaybackError(val errorCode: Int) : BlockingType()

        data class StreamError(val error: ApiError) : BlockingType()

        data class Availability(private val error: Throwable) : BlockingType()

        /**
         * Builds text per variant. PlaybackError appends the numeric code in parentheses, so code
         * 5 gives the playback error string followed by " (5)". StreamError checks two specific
         * codes first, then uses the server's message text if it is not blank, and otherwise falls
         * back to toErrorMessage. Availability yields null, so callers must handle having no
         * message.
         */
        fun toMessage(resources: Resources): String? {
            return when (this) {
                is PlaybackError -> "${resources.getString(StringResources.playback_error)} ($errorCode)"

                is StreamError -> when {
                    error.hasError("concurrent_views_limit_reached") ->
                        resources.getString(StringResources.concurrent_views_limit_reached)
                    error.hasError("too_many_devices") ->
                        resources.getString(StringResources.too_many_devices)
                    else ->
                        error.messageText?.takeIf { it.isNotBlank() } ?: error.toErrorMessage()
                }

                // Availability errors have no message of their own here.
                is Availability -> null
            }
        }
    }

    enum class PlayerType {
        TalneMex,
        Ivi,
        Chromecast,
    }

    companion object {
        /**
         * This is a getter, so each access builds a new Idle instance rather than returning a
         * shared one.
         */
        val initial: PlayerControllerState
            get() = Idle(
                contentWithAvailability = ContentWithAvailabilityState.createUnavailable(),
                relatedContentPlaylist = RelatedContentPlaylist(RelatedContentContext.Empty, emptyList()),
                blockingType = null
            )
    }
}

// Maps an error to a user-facing message using the application resources.
private fun Throwable.toErrorMessage(): String {
    // Reads resources from the global context holder rather than from a passed-in Resources, so it
    // depends on that holder already having a context.
    val appResources = AppContextHolder.context.resources
    return when (this) {
        is ApiError -> {
            // Checks run top to bottom and the first match wins. An error with status 429 maps to
            // too_many_requests even if it also carries invalid_code, so reordering these branches
            // changes the messages users see.
            val messageRes = when {
                hasStatus(429) -> StringResources.too_many_requests
                hasError("invalid_code") || hasError("invalid_confirmation_code") ->
                    StringResources.invalid_code
                hasError("invalid_credentials") || hasError("invalid_username") ->
                    StringResources.invalid_credentials
                hasError("username_already_in_use") -> StringResources.username_already_in_use
                hasError("invalid_password") -> StringResources.invalid_password
                hasError("not_confirmed") -> StringResources.not_confirmed
                hasError("invalid_api_parameter") || hasError("invalid_param") ->
                    StringResources.invalid_parameter
                hasError("service_unavailable_in_country") ||
                    hasError("restricted_by_geo") ||
                    hasError("restricted_by_ip") -> StringResources.unavailable_in_region
                hasStatus(401) ||
                    hasError("invalid_access_token") ||
                    hasError("user_authentication_required") -> StringResources.authentication_required
                hasError("invalid_device_token") || hasError("device_authentication_required") ->
                    StringResources.device_authentication_required
                hasError("maximum_number_of_profiles_reached") -> StringResources.maximum_profiles_reached
                hasError("too_many_devices") -> StringResources.too_many_devices
                hasError("cannot_delete_self") || hasError("cannot_delete_account_creator") ->
                    StringResources.cannot_delete_account
                hasError("pin_already_set") -> StringResources.pin_already_set
                // 404 is checked after all the code-specific cases, so a specific error code
                // outranks the not-found message.
                hasStatus(404) -> StringResources.not_found
                else -> null
            }
            // With no match, the generic message gets the HTTP status and the first error code.
            // Status 500 with codes [x] yields the generic text plus " (http 500, x)", and with no
            // codes only " (http 500)".
            if (messageRes == null) {
                "${appResources.getString(StringResources.generic_error)} (http $status${errors?.firstOrNull()?.let { ", $it" } ?: ""})"
            } else {
                appResources.getString(messageRes)
            }
        }
        is OfflineError -> appResources.getString(StringResources.offline_error)
        else -> appResources.getString(StringResources.generic_error)
    }
}
