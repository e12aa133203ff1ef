package com.talnemex.smartphone.screens.channelDetails

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.talnemex.common.content.base.WithEulaAcceptance
import com.talnemex.smartphone.screens.auth.signup.EulaBottomSheetDialogFragment
import com.talnemex.smartphone.util.view.commitFragmentIfAbsent

interface IEulaAcceptanceFragment : EulaBottomSheetDialogFragment.Listener {

    // Shows the EULA dialog each time the content asks for acceptance.
    fun Fragment.collectEulaFlows() {
        // Collection is tied to the view lifecycle, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            entityToLoad.eventEulaAcceptanceRequired.collect { links ->
                links.buildSentenceTextString(requireContext())?.let {
                    // The fixed tag keeps a second dialog from being added while one is already
                    // showing.
                    commitFragmentIfAbsent(EulaBottomSheetDialogFragment.create(it), "TAG_EULA_DIALOG")
                }
            }
        }
    }

    override fun onEulaAccepted(dialog: EulaBottomSheetDialogFragment) {
        // The dialog is dismissed before acceptance is reported to the content.
        dialog.dismiss()
        entityToLoad.onEulaAccepted()
    }

    val entityToLoad: WithEulaAcceptance
}
