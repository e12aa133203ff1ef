/*
 * Binds a subscription into an action panel whose visible controls depend on two flags. While
 * cancellation is in progress only the progress indicator shows; otherwise a cancelable item shows
 * the unsubscribe button and a non-cancelable one shows the active label. Price, expiry and hold
 * texts come from helper functions. The unsubscribe listener is set once in init and reads the
 * holder's current item at click time, so it always acts on the item bound last.
 */
package com.talnemex.smartphone.screens.productDetails.holders

import android.view.View
import com.talnemex.common.content.subscriptions.items.SubscriptionItem
import com.talnemex.common.features.products.buildHoldIconText
import com.talnemex.common.features.products.getAccessExpiryText
import com.talnemex.common.features.products.getPhasePriceText
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import databinding.ActionPanelBinding

internal class ProductDetailsSubscriptionViewHolder(
  root: View,
  onUnsubscribeClick: (SubscriptionItem) -> Unit
) : BindingViewHolder<ActionPanelBinding, SubscriptionItem>(ActionPanelBinding.bind(root), {
  // clicks on the whole item are ignored
}) {
  init {
    binding.unsubscribeButton.setOnClickListener { view ->
      handleUnsubscribeClick(this, onUnsubscribeClick, view)
    }
  }

  protected override fun bindItem(item: SubscriptionItem): Unit {
    // Exactly one of the three views is visible for any flag pair; for example,
    // cancelingInProgress=false with isCancelable=true gives label GONE, button VISIBLE and
    // indicator GONE.
    binding.activeLabel.visibility = if (item.cancelingInProgress || item.isCancelable) {
      View.GONE
    } else {
      View.VISIBLE
    }
    binding.unsubscribeButton.visibility =
        if (item.cancelingInProgress || !item.isCancelable) {
      View.GONE
    } else {
      View.VISIBLE
    }
    binding.cancelingInProgressIndicator.visibility = if (item.cancelingInProgress) View.VISIBLE else View.GONE
    binding.trialOrPrice.setTextOrHide(item.getPhasePriceText())
    binding.nextBillingOrExpires.setTextOrHide(item.getAccessExpiryText())
    binding.holdSubscription.setTextOrHide(item.buildHoldIconText())
  }

  private fun handleUnsubscribeClick(
    holder: ProductDetailsSubscriptionViewHolder,
    onUnsubscribeClick: (SubscriptionItem) -> Unit,
    view: View
  ) {
    // If no item has been bound yet, item is null and the click does nothing.
    holder.item?.let { onUnsubscribeClick.invoke(it) }
  }
}
