/*
 * Binds one rental plan row: a period label, a price button, and a progress indicator that
 * replaces the button while the purchase is pending. A click hands the plan back through
 * onPurchaseClick.
 */
package payments

import android.view.View
import androidx.core.view.isInvisible
import com.talnemex.common.features.products.formatPlanWithDefaults
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.smartphone.screens.payments.productPlans.PlanToStatus
import app.ui.binding.ProgressButtonBinding
import res.StringRes

internal class RentPlanViewHolder(
    root: View,
    private val onPurchaseClick: (PlanItem.Rent) -> Unit,
) : BindingViewHolder<ProgressButtonBinding, PlanToStatus<PlanItem.Rent>>(
    ProgressButtonBinding.bind(
        root
    )
) {
    override fun bindItem(item: PlanToStatus<PlanItem.Rent>) {
        // lowercase applies only to the suffix. For example, name "48 hours" with suffix "Rent"
        // gives "48 hours rent". An empty name yields null, which is shown as empty text.
        val periodText = with(item.plan.name) {
            if (isNotEmpty()) this + " " + resources.getString(StringRes.rentPlanSuffix)
                .lowercase()
            else null
        }
        binding.text.text = periodText ?: ""

        val planFormatting = with(item) {
            plan.let {
                it.formatPlanWithDefaults(
                    context = resources
                )
            }
        }
        // Stays null when formatting gives nothing, so no stale price from a reused holder
        // remains.
        binding.button.text = planFormatting?.evergreenPriceText

        binding.button.setOnClickListener {
            onPayClicked(item, it)
        }
        // The button and the progress indicator are always opposite, so exactly one of them is
        // shown.
        binding.button.isInvisible = item.isPending
        binding.progressIndicator.isInvisible = !item.isPending
    }

    /**
     * The plan is passed on only if it is a PlanItem.Rent at runtime; otherwise the click does
     * nothing.
     */
    private fun onPayClicked(item: PlanToStatus<PlanItem.Rent>, button: View) {
        (item.plan as? PlanItem.Rent)?.let {
            onPurchaseClick(it)
        }
    }
}
