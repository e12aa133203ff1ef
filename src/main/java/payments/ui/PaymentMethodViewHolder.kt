/*
 * Binds one payment-method row for a plan, with the method name as title, the formatted plan as
 * subtitle and button text, and a button click that passes the whole item back. A selected row
 * swaps its button for a progress indicator.
 */
package payments.ui

import android.view.View
import app.ui.binding.ButtonProgressBinding
import com.talnemex.common.features.products.formatPlan
import com.talnemex.common.features.products.paymentMethodName
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.screens.payments.paymentMethods.PlanPaymentMethodItem

class PaymentMethodViewHolder(
    root: View,
    private val onItemClick: (PlanPaymentMethodItem) -> Unit
): BindingViewHolder<ButtonProgressBinding, PlanPaymentMethodItem>(
    ButtonProgressBinding.bind(root)
) {

    override fun bindItem(item: PlanPaymentMethodItem) {
        with(binding) {
            titleText.text = paymentMethodName(item.paymentMethodItem)
            actionButton.setOnClickListener { onItemClick.invoke(item) }
            val plan = item.plan.formatPlan(resources , item.paymentMethodItem, item.promoCode)
            // Shows the plan condition, falling back to the evergreen price only when the
            // condition is null.
            subtitleText.setTextOrHide(plan?.condition ?: plan?.evergreenPriceText)
            actionButton.text = plan?.actionText
            // INVISIBLE rather than GONE keeps the space of both views, so swapping the button and
            // the progress indicator does not shift the row.
            actionButton.visibility = if (item.selected) View.INVISIBLE else View.VISIBLE
            progress.visibility = if (item.selected) View.VISIBLE else View.INVISIBLE

        }
    }
}
