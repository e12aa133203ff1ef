/*
 * Fills an info panel for a purchasable item paired with a plan, choosing the fields by whether it
 * is content or a product. Both branches format the plan with the promo code and show a price and
 * the condition. In both, a click on the rating text passes the purchasable's identity to the
 * callback. Other purchasable kinds bind nothing.
 */
package payments.ui

import android.view.View
import app.ui.binding.InfoPanelBinding
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.features.products.formatPlan
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.screens.payments.paymentMethods.PurchasablePlanItem

class PurchasableViewHolder(
    root: View,
    private val onMoreClick: (PurchasableIdentity) -> Unit
) : BindingViewHolder<InfoPanelBinding, PurchasablePlanItem>(
    InfoPanelBinding.bind(root)
) {

    override fun bindItem(item: PurchasablePlanItem) {
        when(item.purchasable) {
            is Purchasable.Content -> {
                // Content rows join the content title and the plan name with a space, so "Film"
                // with plan "Rent" shows "Film Rent".
                binding.durationText.text = "${item.purchasable.title} ${item.plan.name}"
                val plan = item.plan.formatPlan(resources, promoCode = item.promoCode)
                binding.descriptionText.setTextOrHide(item.purchasable.description)
                // The evergreen price wins unless it is null or blank; only then is the promo
                // price used.
                binding.genreText.text = plan?.evergreenPriceText.takeIf { !it.isNullOrBlank() }
                    ?: plan?.promoPriceText
                binding.yearText.setTextOrHide(plan?.condition)
                binding.ratingText.setOnClickListener { onMoreClick.invoke(item.purchasable.identity) }
                // Content rows always hide the content layout.
                binding.contentLayout.visibility = View.GONE
            }
            is Purchasable.Product -> {
                binding.durationText.text = item.purchasable.title
                val plan = item.plan.formatPlan(resources, promoCode = item.promoCode)
                // Product rows show the content layout only when the description text is
                // non-blank.
                binding.contentLayout.visibility =
                    if(item.purchasable.description?.description.isNullOrBlank()) View.GONE
                    else View.VISIBLE
                binding.descriptionText.setTextOrHide(item.purchasable.description?.description)
                binding.yearText.setTextOrHide(plan?.condition)
                // The product branch reverses the content branch's order: the promo price wins,
                // and the evergreen price is used only when the promo text is null, not when it is
                // blank.
                binding.genreText.text = plan?.promoPriceText ?: plan?.evergreenPriceText
                binding.ratingText.setOnClickListener { onMoreClick.invoke(item.purchasable.identity) }
            }
            else -> {}
        }
    }
}
