/*
 * Combines an optional description and an optional banner into one row for a diffing list. Its id
 * is the same constant string for every instance, so the id alone never tells two instances apart;
 * only equals, which compares desc and banner, does.
 */
package com.talnemex.smartphone.screens.productDetails

import com.talnemex.common.content.products.items.FeaturedProductBannerItem
import com.talnemex.common.content.products.items.FeaturedProductDescriptionItem
import com.talnemex.difflist.Identifiable

public class ProductHeaderDescriptionItem(public val desc: FeaturedProductDescriptionItem?,
    public val banner: FeaturedProductBannerItem?) :
    Identifiable {
  public override val id: String
    get() = "ProductHeaderDescriptionItem"

  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ProductHeaderDescriptionItem) return false
    if (this.desc != other.desc) return false
    if (this.banner != other.banner) return false
    return true
  }

  public override fun hashCode(): Int {
    // A null part hashes as 0, so an item with both parts null hashes to 0.
    var result = desc?.hashCode() ?: 0
    result = 31 * result + (banner?.hashCode() ?: 0)
    return result
  }

  public override fun toString(): String = "ProductHeaderDescriptionItem(desc=$desc, banner=$banner)"
}
