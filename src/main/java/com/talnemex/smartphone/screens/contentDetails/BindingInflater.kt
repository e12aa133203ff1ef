/*
 * Wraps FragmentVodContentDetailsBinding.inflate as a function of inflater, optional parent and
 * attach flag, so it can be passed wherever a binding factory function is expected.
 */
package com.talnemex.smartphone.screens.contentDetails

import android.view.LayoutInflater
import android.view.ViewGroup
import com.talnemex.smartphone.databinding.FragmentVodContentDetailsBinding

private object BindingInflater: Function3<LayoutInflater, ViewGroup?, Boolean, FragmentVodContentDetailsBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentVodContentDetailsBinding {
        return FragmentVodContentDetailsBinding.inflate(inflater, parent, attachToParent)
    }

}
