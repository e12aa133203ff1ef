/*
 * Keeps the message text and action button of AccountProfilesFragment in step with the view
 * model's message flow, collecting only while the fragment is resumed. Each emission sets the
 * text, then picks the button label and click listener by whether the message is an
 * ErrorMessage.Error, and finally calls onErrorOrLoading once the binding is updated.
 * collectLatest cancels unfinished handling when a newer message arrives.
 */
package com.talnemex.smartphone.screens.personal.account.profiles

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import com.talnemex.common.features.viewmodels.personal.ErrorMessage
import com.talnemex.kotlin.extensions.view.getString
import com.talnemex.smartphone.R
import kotlinx.coroutines.flow.collectLatest
import kotlin.jvm.internal.Ref

suspend fun collectErrorMessage(
    viewModel: AccountProfilesViewModel,
    fragment: AccountProfilesFragment,
    onErrorOrLoading: () -> Unit
) {
    viewModel.message.flowWithLifecycle(
        lifecycle = fragment.lifecycle,
        minActiveState = Lifecycle.State.RESUMED
    )
        .collectLatest {
            fragment.binding.apply {
                message.text = it?.text
                actionButton.apply {
                    if (it is ErrorMessage.Error) {
                        text = getString(R.string.refresh)
                        // A fresh LongRef is created on each emission, so the 400 ms repeat-click
                        // guard starts over with every new message.
                        setOnClickListener ( DoubleCheckClickListener(
                            ref = Ref.LongRef(),
                            view = this@apply,
                            fragment
                        ))
                    } else {
                        text = getString(R.string.login_linksbutton)
                        setOnClickListener ( DoubleCheckClickListener2(
                            ref = Ref.LongRef(),
                            view = this@apply,
                            fragment
                        ))
                    }
                }
            }
            onErrorOrLoading()
        }
}
