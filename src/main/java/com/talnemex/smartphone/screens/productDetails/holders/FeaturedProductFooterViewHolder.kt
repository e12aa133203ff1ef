/*
 * Shows a footer item's text in a single text row and makes any links in that text tappable.
 */
package com.talnemex.smartphone.screens.productDetails.holders

import android.text.method.LinkMovementMethod
import android.view.View
import com.talnemex.common.content.products.items.FeaturedProductFooterItem
import com.talnemex.common.utils.BindingViewHolder
import app.ui.binding.TextItemBinding

internal class FeaturedProductFooterViewHolder(root: View) :
    BindingViewHolder<TextItemBinding, FeaturedProductFooterItem>(TextItemBinding.bind(root)) {
  init {
    // The movement method is set once here rather than on each bind, since it is the same for
    // every item the holder shows.
    binding.text.movementMethod = LinkMovementMethod.getInstance()
  }

  protected override fun bindItem(item: FeaturedProductFooterItem): Unit {
    binding.text.text = item.text
  }
}
