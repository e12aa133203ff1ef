/*
 * Binds one product card: its title, an optional description, the best plan's condition and price,
 * and a purchase button. While a purchase is pending, a progress indicator takes the button's
 * place. Clicks go back through the two constructor callbacks: the button passes the whole
 * product, and the title passes only its identity.
 */
package payments

import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.common.features.products.formatPlanWithDefaults
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.screens.payments.productPlans.ProductItem
import app.ui.binding.BarrierLayoutBinding

internal class ProductPlansViewHolder(
    root: View,
    private val onPurchaseClick: (Purchasable.Product) -> Unit,
    private val onMoreClick: (PurchasableIdentity.Product) -> Unit,
) :
    BindingViewHolder<BarrierLayoutBinding, ProductItem>(BarrierLayoutBinding.bind(root)) {
    override fun bindItem(item: ProductItem) {
        binding.subtitleText.text = item.product.title
        binding.actionButton.setOnClickListener {
            onPurchaseClicked(item, it)
        }
        // Without a best plan, planFormatting is null, which leaves the button with null text.
        val planFormatting = item.product.bestPlan?.let {
            it.formatPlanWithDefaults(
                context = resources,
                forProduct = true,
            )
        }
        // Shows the content layout only when description text exists, in step with the footer
        // below it.
        binding.contentLayout.isVisible = item.product.description?.description != null
        binding.footerText.setTextOrHide(item.product.description?.description)
        binding.titleText.setOnClickListener { onMoreClicked(item, it) }
        binding.captionText.setTextOrHide(planFormatting?.condition)
        // With three plans the button shows actionText; with one or zero plans it shows the best
        // plan's evergreen price.
        binding.actionButton.text = if (item.product.plans.size > 1) {
            planFormatting?.actionText
        } else {
            planFormatting?.evergreenPriceText
        }
        // isInvisible keeps the views' space, so the card keeps its size when the button and the
        // progress indicator swap.
        binding.actionButton.isInvisible = item.isPending
        binding.progressIndicator.isInvisible = !item.isPending
    }

    private fun onPurchaseClicked(item: ProductItem, button: View) {
        onPurchaseClick(item.product)
    }

    private fun onMoreClicked(item: ProductItem, button: View) {
        onMoreClick(item.product.identity)
    }
}
