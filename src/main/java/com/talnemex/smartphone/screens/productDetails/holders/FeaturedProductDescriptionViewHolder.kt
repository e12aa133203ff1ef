/*
 * Binds a description item into a two-text row, putting the header in subtitleText and the
 * description in titleText.
 */
package com.talnemex.smartphone.screens.productDetails.holders

import android.text.method.LinkMovementMethod
import android.view.View
import com.talnemex.common.content.products.items.FeaturedProductDescriptionItem
import com.talnemex.common.utils.BindingViewHolder
import app.ui.binding.TwoTextItemBinding

internal class FeaturedProductDescriptionViewHolder(root: View) :
    BindingViewHolder<TwoTextItemBinding, FeaturedProductDescriptionItem>(TwoTextItemBinding.bind(root)) {
  init {
    // Set once at creation so links inside the description can respond to taps; this only matters
    // when the bound text carries link spans.
    binding.titleText.movementMethod = LinkMovementMethod.getInstance()
  }

  protected override fun bindItem(item: FeaturedProductDescriptionItem): Unit {
    binding.subtitleText.text = item.header
    binding.titleText.text = item.description
  }
}
