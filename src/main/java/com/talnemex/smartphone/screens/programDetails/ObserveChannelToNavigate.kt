/*
 * Watches the view model's channelToNavigate flow while the view lifecycle is at least RESUMED. On
 * each emission it either goes back or opens channel details. repeatOnLifecycle stops collecting
 * when the lifecycle drops below RESUMED and restarts when it returns, so this call suspends until
 * the owner is destroyed.
 */
package com.talnemex.smartphone.screens.programDetails

import res.ViewIds

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions

import com.talnemex.common.content.programs.ProgramDetailsViewModel
import com.talnemex.smartphone.screens.channelDetails.ChannelDetailsFragmentArgs

internal suspend fun observeChannelToNavigate(
    viewLifecycleOwner: LifecycleOwner,
    data: ProgramDetailsViewModel,
    navController: NavHostController,
) {
    viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        data.channelToNavigate.collect {
            with(navController) {
                // The emitted value is ignored. The target comes from data.channelId as read at
                // emission time, and a null or blank id pops the back stack.
                val channelId = data.channelId
                if (channelId.isNullOrBlank()) {
                    popBackStack()
                } else {
                    // The popUpTo flag is inclusive, so popUpTarget is also removed before channel
                    // details opens.
                    navigate(
                        ViewIds.channelDetails,
                        ChannelDetailsFragmentArgs(data.channelId!!).toBundle(),
                        NavOptions.Builder().setPopUpTo(ViewIds.popUpTarget, true).build(),
                    )
                }
            }
        }
    }
}
