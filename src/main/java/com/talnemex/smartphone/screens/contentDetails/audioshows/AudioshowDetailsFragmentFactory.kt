/*
 * Builds the audioshow details view model from the fragment's navigation arguments, in a Toothpick
 * sub-scope opened under the root scope for the view model class.
 */
package com.talnemex.smartphone.screens.contentDetails.audioshows

import android.os.Bundle
import app.ui.binding.ComposeViewBinding
import com.talnemex.common.content.ContentIdentity
import com.talnemex.mvvm.base.MvvmBaseFragment
import toothpick.ktp.KTP
import viewmodel.AudioshowDetailsViewModel

internal object AudioshowDetailsFragmentFactory : Function2<MvvmBaseFragment<ComposeViewBinding, AudioshowDetailsViewModel>, Bundle?, AudioshowDetailsViewModel> {
    override fun invoke(fragment: MvvmBaseFragment<ComposeViewBinding, AudioshowDetailsViewModel>, bundle: Bundle?): AudioshowDetailsViewModel {
        // A null bundle makes requireNotNull throw IllegalArgumentException.
        val args = AudioshowDetailsFragmentArgs.fromBundle(requireNotNull(bundle))
        // An audioshow id wins; only when it is null is the part id used, and it must then be
        // non-null or !! throws.
        return AudioshowDetailsViewModel(
            KTP.openRootScope().openSubScope(AudioshowDetailsViewModel::class),
            args.id?.let { ContentIdentity.audioshow(it) } ?: ContentIdentity.audioshowPart(args.partId!!),
            args.autoplay,
        )
    }
}
