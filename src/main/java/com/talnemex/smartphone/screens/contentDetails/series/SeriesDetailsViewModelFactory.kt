/*
 * Builds the page's SeriesDetailsViewModel from the fragment's navigation bundle. It picks the
 * content identity from the arguments and opens a dependency scope keyed by the class. It then
 * forwards autoplay, promo code and plan arguments unchanged.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import android.os.Bundle
import com.talnemex.common.content.ContentIdentity
import com.talnemex.mvvm.base.MvvmBaseFragment
import databinding.PlayerScreenBinding
import toothpick.ktp.KTP
import app.details.SeriesDetailsIdentity as SeriesDetailsViewModel

internal object SeriesDetailsViewModelFactory :
    (MvvmBaseFragment<PlayerScreenBinding, SeriesDetailsViewModel>, Bundle) -> SeriesDetailsViewModel {

    override fun invoke(
        fragment: MvvmBaseFragment<PlayerScreenBinding, SeriesDetailsViewModel>,
        bundle: Bundle
    ): SeriesDetailsViewModel {
        val args = SeriesDetailsPageFragmentArgs.fromBundle(bundle)
        // A series id wins when present. Otherwise the episode id must be non-null, or the `!!`
        // throws a NullPointerException.
        val identity = args.id?.let { ContentIdentity.series(it) } ?: ContentIdentity.episode(args.episodeId!!)
        return SeriesDetailsViewModel(
            KTP.openRootScope().openSubScope(SeriesDetailsViewModel::class),
            identity,
            args.autoplay,
            args.promoCodeItem,
            args.planId
        )
    }
}
