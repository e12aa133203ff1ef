/*
 * Renders a plan row: the pay button shows the formatted price action, the trial message shows the
 * price condition, and tapping the button passes the bound item to onItemClick.
 */
package com.talnemex.smartphone.screens.productDetails.holders

import android.view.View
import com.talnemex.common.features.products.formatPlan
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import databinding.PlanBinding
import items.PlanListItem

public class PlanViewHolder(root: View, private val onItemClick: (PlanListItem) -> Unit) :
    BindingViewHolder<PlanBinding, PlanListItem>(PlanBinding.bind(root)) {
  protected override fun bindItem(item: PlanListItem): Unit {
    // The listener is replaced on every bind so that a recycled holder reports the item it
    // currently shows.
    binding.payButton.setOnClickListener { view ->
      handleItemClick(this, item, view)
    }
    // With no bestPlan, price is null and both views receive null text.
    val price = item.product.bestPlan?.formatPlan(resources)
    binding.payButton.setTextOrHide(price?.actionText)
    binding.trialMessage.setTextOrHide(price?.condition)
  }

  private fun handleItemClick(
    holder: PlanViewHolder,
    item: PlanListItem,
    view: View
  ) {
    // Only the item is forwarded; holder and view are not used.
    onItemClick.invoke(item)
  }
}
