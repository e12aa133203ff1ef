/*
 * Binds a header item into an image card: the banner supplies the background image, title and
 * subtitle, and its features feed a Compose list inside the card. The composable content is set
 * once in init and reads featuresState, so each bind only updates that state and Compose redraws
 * the list without the content being set again.
 */
package com.talnemex.smartphone.screens.productDetails.holders

import android.view.View
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.google.android.material.composethemeadapter.MdcTheme
import com.talnemex.common.content.products.items.ProductFeatureItem
import com.talnemex.common.utils.BindingViewHolder
import com.talnemex.common.utils.featureColor
import com.talnemex.kotlin.extensions.view.setTextOrHide
import com.talnemex.smartphone.screens.productDetails.ProductHeaderDescriptionItem
import com.talnemex.smartphone.screens.products.holders.ProductFeatureList
import app.ui.binding.ImageCardBinding

public class ProductHeaderViewHolder(root: View) :
    BindingViewHolder<ImageCardBinding, ProductHeaderDescriptionItem>(ImageCardBinding.bind(root)) {
  /**
   * Starts as null, so the list renders empty until the first bind; after that, bindItem always
   * stores a non-null list.
   */
  private val featuresState: MutableState<List<ProductFeatureItem>?> = mutableStateOf(null)

  init {
    binding.composeView.setContent {
      MdcTheme {
        ProductFeatureList(featuresState.value ?: emptyList(), MaterialTheme.colors.featureColor())
      }
    }
  }

  protected override fun bindItem(item: ProductHeaderDescriptionItem): Unit {
    binding.imageView.setImageSource(item.banner?.background)
    binding.title.setTextOrHide(item.banner?.title)
    binding.subtitle.setTextOrHide(item.banner?.subtitle)
    // A missing banner or feature list becomes an empty list, which clears features left over from
    // an item bound earlier.
    featuresState.value = item.banner?.features ?: emptyList()
  }
}
