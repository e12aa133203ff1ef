/*
 * Builds the DevicesViewModel for the devices screen by reading DevicesFragmentArgs from the given
 * bundle and passing on their deviceLimitReached flag.
 */
package com.talnemex.smartphone.screens.personal.devices

import android.os.Bundle
import app.ui.binding.ComposeViewBinding
import com.talnemex.common.features.viewmodels.personal.DevicesViewModel
import com.talnemex.mvvm.base.MvvmBaseFragment

internal object DevicesViewModelFactory :
    (MvvmBaseFragment<ComposeViewBinding, DevicesViewModel>, Bundle) -> DevicesViewModel {
    override fun invoke(fragment: MvvmBaseFragment<ComposeViewBinding, DevicesViewModel>, bundle: Bundle): DevicesViewModel {
        // The arguments are read from the bundle passed in, not from the fragment.
        val args = DevicesFragmentArgs.fromBundle(bundle)
        // The second constructor parameter keeps its default value
        return DevicesViewModel(args.deviceLimitReached)
    }

}
