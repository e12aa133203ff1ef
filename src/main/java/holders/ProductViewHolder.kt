/*
 * Binds a purchasable product to the plans screen's header row. The title is always set; the
 * description is set only when there is one. The click lambda passed to the base class maps the
 * bound item to its identity before calling onProductClick.
 */
package holders

import android.view.View
import android.widget.TextView
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.purchasableContent.PurchasableIdentity
import com.talnemex.difflist.DiffListViewHolder
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.R

/** The plans screen's product header: its title and short description; a tap opens the product ([onProductClick]). */
class ProductViewHolder(
    root: View,
    onProductClick: (PurchasableIdentity.Product) -> Unit
) : DiffListViewHolder<Purchasable.Product>(root, { onProductClick(it.identity) }) {
    private val title = root.requireViewById<TextView>(R.id.productTitle)
    private val description = root.requireViewById<TextView>(R.id.productDescription)

    override fun bindItem(item: Purchasable.Product) {
        title.text = item.title
        // Both a missing description object and a missing text inside it pass null on.
        description.setTextOrHide(item.description?.description)
    }
}
