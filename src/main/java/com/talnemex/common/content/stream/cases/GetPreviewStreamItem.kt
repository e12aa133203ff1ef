/*
 * Loads a channel by resource id and returns its preview stream only if the current user may watch
 * it, otherwise null.
 */
package com.talnemex.common.content.stream.cases

import com.talnemex.common.ManagerHolder
import com.talnemex.common.RepositoryHolder
import com.talnemex.common.api.UserInfo
import com.talnemex.common.api.auth.config.license.EulaAcceptedPreference
import com.talnemex.common.content.stream.StreamItem
import kotlinx.coroutines.delay

object GetPreviewStreamItem {
    suspend operator fun invoke(resourceId: String): StreamItem? {
        // Short pause before loading the channel details
        delay(300)

        val playable = RepositoryHolder.channelsRepository.get(resourceId, true).playableInfo
        val isAuthorizationRequired = !playable.isFree && !UserInfo.isAuthorized()
        val isAgeRestricted = ManagerHolder.ageRestrictionManager.needsPresentationRestrictions(playable)
        // True only for free content or a signed-in user, with no age restriction, and with the
        // user either signed in or having accepted the EULA.
        val canPlaybackPreviewToNotAuthorized =
            (!isAuthorizationRequired && !isAgeRestricted &&
                (UserInfo.isAuthorized() || EulaAcceptedPreference.value))

        // Because of &&, the access check runs only when the checks above pass.
        val isPlaybackAllowedForUser =
            canPlaybackPreviewToNotAuthorized &&
                RepositoryHolder.accessRepository.checkIsAccessAllowed(playable.content.identity)

        // When playback is not allowed, takeIf yields null, so no stream is requested and null is
        // returned.
        return RepositoryHolder.streamRepository.takeIf { isPlaybackAllowedForUser }
            ?.getStream(playable.content, isPreview = true)
    }
}
