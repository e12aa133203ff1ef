/*
 * Binds a search suggestion row to its text and to an icon that marks whether the suggestion is
 * local.
 */
package com.talnemex.smartphone.screens.search

import app.ui.binding.TextImageItemBinding

import com.talnemex.common.content.search.SuggestionItem
import com.talnemex.common.utils.BindingViewHolder

class SuggestionViewHolder(
        binding: TextImageItemBinding,
        onItemClick: (SuggestionItem) -> Unit
) : BindingViewHolder<TextImageItemBinding, SuggestionItem>(binding, onItemClick) {
    override fun bindItem(item: SuggestionItem) {
        binding.textView.text = item.value
        binding.imageView.setImageResource(
                if (item.isLocal) {
                    com.talnemex.smartphone.R.drawable.ic_clock
                } else {
                    com.talnemex.smartphone.R.drawable.ic_magnifier
                }
        )
    }
}
