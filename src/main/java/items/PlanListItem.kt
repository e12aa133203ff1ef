package items

import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.difflist.Identifiable

/**
 * The buy row of a product that can still be bought (ProductDetailsFragment, PlanViewHolder): the product, whose
 * best plan the row prices.
 */
data class PlanListItem(val product: Purchasable.Product) : Identifiable {
    override val id: String
        get() = "PlanListItem"
}
