/*
 * Fills a two-line row that explains how an item of a given purchase type is bought. A product
 * shows only the subtitle. A Tvod offer adds a description built from its start window and its
 * viewing period. Est adds a fixed description. Each handled branch sets titleText's visibility
 * itself because holders are reused; any other type leaves the views as they were.
 */
package payments

import android.view.View
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.smartphone.screens.payments.contentPaymentOptions.PurchaseType
import app.ui.binding.TitlePairBinding
import res.StringRes

internal class PaymentOptionsViewHolder<T : PurchaseType>(root: View) :
    BindingViewHolder<TitlePairBinding, T>(TitlePairBinding.bind(root)) {
    override fun bindItem(item: T) {
        when (item) {
            PurchaseType.Product -> {
                binding.subtitleText.setText(resources.getString(StringRes.purchaseProductTitle))
                binding.titleText.visibility = View.GONE
            }
            is PurchaseType.DigitalOffer.Tvod -> {
                binding.subtitleText.setText(resources.getString(StringRes.purchaseTvodTitle))
                binding.titleText.setText(
                    resources.getString(
                        StringRes.purchaseTvodDescription,
                        item.startWatchIn.formattedAlwaysKeepNumber,
                        item.whenStartedWillBeAvailableFor.formattedAlwaysKeepNumber
                    )
                )
                binding.titleText.visibility = View.VISIBLE
            }
            PurchaseType.DigitalOffer.Est -> {
                binding.subtitleText.setText(resources.getString(StringRes.purchaseEstTitle))
                binding.titleText.setText(resources.getString(StringRes.purchaseEstDescription))
                binding.titleText.visibility = View.VISIBLE
            }
            else -> {}
        }
    }
}
