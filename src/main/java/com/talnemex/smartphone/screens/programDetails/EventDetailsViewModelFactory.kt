/*
 * Builds the program details view model for the event details screen from the fragment's argument
 * bundle, passing the root dependency scope, event id, channel id and autoplay flag.
 */
package com.talnemex.smartphone.screens.programDetails

import android.os.Bundle
import app.ui.binding.ComposeViewBinding
import com.talnemex.common.content.programs.ProgramDetailsViewModel
import com.talnemex.mvvm.base.MvvmBaseFragment
import toothpick.ktp.KTP

/**
 * Each call parses the bundle again and builds a new view model.
 */
internal val eventDetailsViewModelFactory = { fragment: MvvmBaseFragment<ComposeViewBinding, ProgramDetailsViewModel>, arguments: Bundle ->
    EventDetailsFragmentArgs.fromBundle(arguments).let { args ->
        ProgramDetailsViewModel(
            KTP.openRootScope(),
            args.id,
            args.channelId,
            args.autoplay
        )
    }
}
