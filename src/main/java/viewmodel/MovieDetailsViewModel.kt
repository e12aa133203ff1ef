package viewmodel

import com.talnemex.common.content.ContentIdentity
import com.talnemex.common.content.movies.MovieDetailsScreenState
import com.talnemex.common.features.contentDetails.VodContentDetailsViewModel
import com.talnemex.common.payments.products.items.PromoCodeItem
import com.talnemex.common.player.RelatedContentContext
import toothpick.Scope

/**
 * The movie details screen's view model: the base loads the movie through ObserveMovieDetails for
 * a movie identity; [planId] is the plan the screen was opened to offer.
 */
class MovieDetailsViewModel(
    scope: Scope,
    contentIdentity: ContentIdentity,
    autoplay: Boolean,
    relatedContext: RelatedContentContext = RelatedContentContext.Empty,
    promoCodeItem: PromoCodeItem? = null,
    val planId: String? = null,
) : VodContentDetailsViewModel<MovieDetailsScreenState>(
    scope = scope,
    contentIdentity = contentIdentity,
    autoplay = autoplay,
    relatedContentContext = relatedContext,
    promoCodeItem = promoCodeItem,
) {
    /** The movie this screen shows. */
    val content: ContentIdentity
        get() = identity
}
