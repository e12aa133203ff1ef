/*
 * Binds a purchasable product to a card showing title, subtitle, poster, an action button and a
 * Compose feature list. The Compose content is set once in init and reads the features state. Each
 * bindItem therefore only replaces that state and Compose redraws the list. The button passes the
 * bound item to onSubscribeClick.
 */
package com.talnemex.smartphone.screens.products.holders

import android.view.View
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import app.ui.binding.CardItemBinding
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.R
import com.talnemex.common.content.purchasableContent.Purchasable
import com.talnemex.common.content.products.items.ProductFeatureItem
import com.talnemex.common.features.products.formatPlan
import com.talnemex.common.payments.PaymentStatus
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.common.utils.featureColor

class ProductViewHolder(
    root: View,
    private val onSubscribeClick: (item: Purchasable.Product) -> Unit,
    onItemClick: (item: Purchasable.Product) -> Unit
) : BindingViewHolder<CardItemBinding, Purchasable.Product>(CardItemBinding.bind(root), onItemClick) {
    /**
     * Null until the first bind, and shown as an empty list meanwhile.
     */
    private val features = mutableStateOf<List<ProductFeatureItem>?>(null)

    init {
        binding.composeView.setContent {
            MdcTheme {
                ProductFeatureList(features.value ?: emptyList(), MaterialTheme.colors.featureColor())
            }
        }
    }

    override fun bindItem(item: Purchasable.Product) {
        binding.titleView.text = item.banner?.title
        binding.subtitleView.text = item.banner?.subtitle
        binding.actionButton.setOnClickListener { onSubscribeClick.invoke(item) }

        // A purchased product gets a disabled button labelled as purchased. Any other status
        // enables it and shows the best plan's action text, which is null when there is no best
        // plan.
        binding.actionButton.text = if (item.paymentStatus == PaymentStatus.Purchased) {
            // Enabled state is set in both branches, so no state from an earlier bind survives.
            binding.actionButton.isEnabled = false
            resources.getString(R.string.purchased)
        } else {
            binding.actionButton.isEnabled = true
            item.bestPlan?.formatPlan(resources)?.actionText
        }

        binding.imageView.setImageSource(item.banner?.poster)
        // A missing banner or feature list becomes an empty list, which clears the features shown
        // for the previous item.
        features.value = item.banner?.features ?: emptyList()
    }
}
