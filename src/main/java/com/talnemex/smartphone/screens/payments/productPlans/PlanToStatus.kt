/*
 * Pairs a plan with a pending flag, reusing the plan's id as its list identity.
 */
package com.talnemex.smartphone.screens.payments.productPlans

import com.talnemex.common.payments.products.items.PlanItem
import com.talnemex.difflist.Identifiable

data class PlanToStatus<T: PlanItem>(val plan: T, val isPending: Boolean): Identifiable {

    override val id = plan.id
}
