/*
 * Binds a title-only block by copying its title into the label, with no clicks or other state.
 */
package com.talnemex.smartphone.screens.blocks.banners

import com.talnemex.common.features.blocks.BlockTitle
import com.talnemex.common.utils.BindingViewHolder
import app.ui.binding.TitleOnlyBinding

class TitleBlockViewHolder(binding: TitleOnlyBinding) : BindingViewHolder<TitleOnlyBinding, BlockTitle>(binding) {
    override fun bindItem(item: BlockTitle) {
        binding.label.text = item.title
    }
}
