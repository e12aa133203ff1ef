/*
 * Singleton function object that inflates the season block binding. It passes the layout inflater,
 * the optional parent and the attach flag unchanged to the generated binding.
 */
package com.talnemex.smartphone.screens.contentDetails.series

import android.view.LayoutInflater
import android.view.ViewGroup
import com.talnemex.smartphone.databinding.ItemSeasonBlockBinding

internal object SeasonBlockInflater :
    (LayoutInflater, ViewGroup?, Boolean) -> ItemSeasonBlockBinding {

    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): ItemSeasonBlockBinding {
        // When the attach flag is true, the inflated view is also added to the given parent.
        return ItemSeasonBlockBinding.inflate(inflater, parent, attachToParent)
    }
}
