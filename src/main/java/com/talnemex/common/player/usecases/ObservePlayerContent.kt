/*
 * Turns a PlayerInitialContent request into a flow of ContentStatus by handing it to one per-type
 * observer, and turns any error thrown by that flow into a final Error or Offline status. Content
 * identities are routed by ContentType, while trailers, highlights and downloaded items go to
 * their own observers. Program events and channels also get a retry stream, which
 * handlePlayerEvent feeds with the latest playback position.
 */
package com.talnemex.common.player.usecases

import com.talnemex.common.StringResources
import com.talnemex.common.api.errors.ApiError
import com.talnemex.common.api.offline.OfflineError
import com.talnemex.common.content.ContentType
import com.talnemex.common.player.states.ContentStatus
import com.talnemex.common.player.states.PlayerInitialContent
import com.talnemex.eventbasedplayer.state.PlaybackPosition
import com.talnemex.kotlin.extensions.coroutine.asFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import toothpick.InjectConstructor
import base.AppContextHolder

@InjectConstructor
class ObservePlayerContent(
    private val observeMovieContent: ObservePlayerContentMovie,
    private val observeChannelContent: ObservePlayerContentChannel,
    private val observeEventContent: ObservePlayerContentEvent,
    private val observeMatchContent: ObservePlayerContentMatch,
    private val observeNewsContent: ObservePlayerContentNews,
    private val observeSeriesContent: ObservePlayerContentSeries,
    private val observeAudioshowContent: ObservePlayerContentAudioshow,
    private val observePlayerContentHighlight: ObservePlayerContentHighlight,
    private val observePlayerContentTrailer: ObservePlayerContentTrailer
) {

    /**
     * Shared by every flow this instance builds. As a StateFlow it hands its current value to new
     * subscribers, so a position set before invoke reaches a new event or channel flow at once.
     * Setting a value equal to the current one emits nothing, and null is stored but filtered out
     * downstream.
     */
    private val retryRequests = MutableStateFlow<PlaybackPosition?>(null)

    /**
     * The error handling reads item.identity, so every PlayerInitialContent subtype has to expose
     * an identity, even those routed by other ids.
     */
    operator fun invoke(item: PlayerInitialContent): Flow<ContentStatus> {
        return when (item) {
            is PlayerInitialContent.ByContentIdentity -> {
                when (item.identity.type) {
                    ContentType.MOVIES -> observeMovieContent.observe(item.id)
                    // Episodes and series both go to the series observer and get the whole
                    // identity, not just the id.
                    ContentType.EPISODES,
                    ContentType.SERIES -> observeSeriesContent(item.identity)
                    ContentType.AUDIOSHOWS, ContentType.AUDIOSHOW_PARTS -> observeAudioshowContent.observePlayerState(item.identity)

                    ContentType.PROGRAM_EVENTS -> observeEventContent(item.id, retryRequests.filterNotNull())
                    ContentType.CHANNELS -> observeChannelContent.observeChannel(item.id, retryRequests.filterNotNull())
                    ContentType.MATCH -> observeMatchContent(item.id)
                    ContentType.NEWS -> observeNewsContent.observe(item.id)
                    // These types yield a single Error status with a fixed, untranslated message
                    // instead of throwing. Trailers and highlights are only played through their
                    // own PlayerInitialContent branches below.
                    ContentType.SEASONS,
                    ContentType.ACTORS,
                    ContentType.TRAILER,
                    ContentType.HIGHLIGHT,
                    ContentType.PAGES,
                    ContentType.SMALL_BANNER,
                    ContentType.RADIO_STATIONS -> asFlow { ContentStatus.Error(item.identity, "Not supported content type") }
                }
            }
            is PlayerInitialContent.Trailer -> observePlayerContentTrailer(item.parentIdentity, item.trailerId)
            is PlayerInitialContent.Highlight -> observePlayerContentHighlight(item.matchId, item.highlightId)
            is PlayerInitialContent.Downloaded -> ObserveDownloadedContent(item.identity)
        }.catch { error ->
            val status = if (error !is OfflineError) {
                // This runs only for errors thrown upstream. After the status is emitted the flow
                // completes, so the caller gets no further updates for this item.
                val identity = item.identity
                // Strings are resolved through the app-wide context, not a context passed in.
                val resources = AppContextHolder.context().resources
                val message = if (error is ApiError) {
                    // Maps known API error codes to a user-facing message resource
                    val messageRes: Int? = when {
                        error.hasStatus(429) -> StringResources.tooManyRequests
                        error.hasError("invalid_code") || error.hasError("invalid_confirmation_code") ->
                            StringResources.invalidCode
                        error.hasError("invalid_credentials") || error.hasError("invalid_username") ->
                            StringResources.invalidCredentials
                        error.hasError("username_already_in_use") -> StringResources.usernameAlreadyInUse
                        error.hasError("invalid_password") -> StringResources.invalidPassword
                        error.hasError("not_confirmed") -> StringResources.notConfirmed
                        error.hasError("invalid_api_parameter") || error.hasError("invalid_param") ->
                            StringResources.invalidParameter
                        error.hasError("service_unavailable_in_country") || error.hasError("restricted_by_geo") ||
                            error.hasError("restricted_by_ip") -> StringResources.unavailableInRegion
                        error.hasStatus(401) || error.hasError("invalid_access_token") ||
                            error.hasError("user_authentication_required") -> StringResources.authenticationRequired
                        error.hasError("invalid_device_token") || error.hasError("device_authentication_required") ->
                            StringResources.deviceAuthenticationRequired
                        error.hasError("maximum_number_of_profiles_reached") -> StringResources.maxProfilesReached
                        error.hasError("too_many_devices") -> StringResources.tooManyDevices
                        error.hasError("cannot_delete_self") || error.hasError("cannot_delete_account_creator") ->
                            StringResources.cannotDeleteAccount
                        error.hasError("pin_already_set") -> StringResources.pinAlreadySet
                        error.hasStatus(404) -> StringResources.notFound
                        else -> null
                    }
                    // For an unrecognised error, status 500 with errors ["x"] gives the
                    // unknown-error text followed by "(http 500, x)". A null or empty errors list
                    // gives just "(http 500)".
                    if (messageRes == null) {
                        "${resources.getString(StringResources.unknownError)} (http ${error.status}${error.errors?.firstOrNull()?.let { ", $it" } ?: ""})"
                    } else {
                        resources.getString(messageRes)
                    }
                } else if (error is OfflineError) {
                    resources.getString(StringResources.noInternetConnection)
                } else {
                    resources.getString(StringResources.unknownError)
                }
                ContentStatus.Error(identity, message)
            } else {
                // Offline errors carry no message. The UI gets a distinct Offline status instead.
                ContentStatus.Offline(item.identity)
            }
            emit(status)
        }
    }

    /**
     * A non-null position retries program event and channel flows. Passing null emits nothing to
     * them, but it clears the stored value, so the same position can later be sent again as a new
     * retry.
     */
    fun handlePlayerEvent(position: PlaybackPosition?) {
        retryRequests.value = position
    }

}
