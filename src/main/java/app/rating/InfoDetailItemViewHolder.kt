/*
 * Binds one InfoDetailItem into a two-text row: its title goes into the first text view and its
 * value into the second.
 */
package app.rating

import app.ui.binding.ItemInfoDetailBinding
import com.talnemex.common.content.contentDetails.InfoDetailItem
import com.talnemex.common.utils.BindingViewHolder

class InfoDetailItemViewHolder(binding: ItemInfoDetailBinding) : BindingViewHolder<ItemInfoDetailBinding, InfoDetailItem>(binding) {
    override fun bindItem(item: InfoDetailItem) {
        with(binding) {
            firstText.text = item.title
            secondText.text = item.value
        }
    }
}
