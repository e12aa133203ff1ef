/*
 * Factory that ignores both the fragment and the bundle and builds a fresh SubscriptionsViewModel
 * on every call, so no arguments reach the view model through it.
 */
package com.talnemex.smartphone.screens.personal.subscriptions

import android.os.Bundle
import app.ui.binding.ComposeViewBinding
import com.talnemex.common.features.viewmodels.personal.subscriptions.SubscriptionsViewModel
import com.talnemex.mvvm.base.MvvmBaseFragment

internal object SubscriptionsFragmentViewModelFactory : Function2<MvvmBaseFragment<ComposeViewBinding, SubscriptionsViewModel>, Bundle?, SubscriptionsViewModel> {
    override fun invoke(fragment: MvvmBaseFragment<ComposeViewBinding, SubscriptionsViewModel>, bundle: Bundle?): SubscriptionsViewModel {
        return SubscriptionsViewModel()
    }
}
