/*
 * Reads the fragment's argument Bundle through MatchDetailsFragmentArgs, failing with
 * IllegalArgumentException when it is null. It then builds the view model on the Toothpick root
 * scope, and the fragment parameter is unused.
 */
package com.talnemex.smartphone.screens.matchDetails

import android.os.Bundle
import app.ui.binding.ComposeViewBinding
import com.talnemex.mvvm.base.MvvmBaseFragment
import toothpick.ktp.KTP

/**
 * A factory method to create an instance of [MatchDetailsViewModel]
 */
internal val MatchDetailsViewModelFactory = a@{ _: MvvmBaseFragment<ComposeViewBinding, MatchDetailsViewModel>, arguments: Bundle? ->
    val args = MatchDetailsFragmentArgs.fromBundle(requireNotNull(arguments))
    MatchDetailsViewModel(
        scope = KTP.openRootScope(),
        matchId = args.id,
        highlightId = args.highlightId,
        autoplay = args.autoplay
    )
}
