package holders

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.payments.productPlans.PlanToStatus

/**
 * A plan of the plans screen: its name, price and trial text. A tap on the row chooses the plan ([onPlanClick]),
 * its details button opens the plan's sheet ([onDetailClick]); a pending plan shows its progress instead.
 */
class PlanViewHolder(
    binding: View,
    onPlanClick: (PlanItem) -> Unit,
    private val onDetailClick: (PlanItem) -> Unit
) : DiffListViewHolder<PlanToStatus<PlanItem.Subscription>>(binding, { onPlanClick(it.plan) }) {
    private val name = binding.requireViewById<TextView>(R.id.planName)
    private val price = binding.requireViewById<TextView>(R.id.planPrice)
    private val trial = binding.requireViewById<TextView>(R.id.planTrial)
    private val progress = binding.requireViewById<View>(R.id.planProgress)
    private val details = binding.requireViewById<View>(R.id.planDetails)

    override fun bindItem(item: PlanToStatus<PlanItem.Subscription>) {
        name.text = item.plan.name
        price.text = item.plan.priceDescription(resources)
        trial.setTextOrHide(item.plan.describeTrialPeriod(resources))
        progress.isVisible = item.isPending
        details.isVisible = !item.isPending
        details.setOnClickListener { onDetailClick(item.plan) }
    }
}
