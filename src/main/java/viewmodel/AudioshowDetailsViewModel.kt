package viewmodel

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.audioshow.item.AudioshowDetailsScreenState
import com.talnemex.common.features.contentDetails.VodContentDetailsViewModel
import toothpick.Scope

/**
 * The audio show screen's view model: the details flow of [ContentDetailsViewModel] runs
 * ObserveAudioshowDetails for a show or one of its parts; the handlers go by the names the screen
 * reads them under.
 */
class AudioshowDetailsViewModel(
    scope: Scope,
    contentIdentity: ContentIdentity,
    autoplay: Boolean,
) : VodContentDetailsViewModel<AudioshowDetailsScreenState>(scope, contentIdentity, autoplay) {

    /** The show or part the screen was opened with; the watch button plays it. */
    val initialContentIdentity: ContentIdentity
        get() = identity

    val downloadHandler get() = downloadContentHandler

    val audioshowVote get() = voteContentHandler

    val audioshowFavorite get() = favoriteContentHandler
}
